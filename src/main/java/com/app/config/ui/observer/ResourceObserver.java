package com.app.config.ui.observer;

import androidx.lifecycle.MutableLiveData;

import app.request.ApiResult;
import rx.Observer;

/**
 * Observer of one server call: its answer goes to onNext (a subclass reads it); a failure is
 * posted to the screen's live data as an error result, named by the call's tag in the log.
 */
public class ResourceObserver<T> implements Observer<T> {

    private final String tag;
    @SuppressWarnings("rawtypes")
    private final MutableLiveData result;

    @SuppressWarnings("rawtypes")
    public ResourceObserver(String tag, MutableLiveData result) {
        this.tag = tag;
        this.result = result;
    }

    @Override
    public void onNext(T response) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(Throwable e) {
        app.log.Logger.log(tag, String.valueOf(e.getMessage()));
        result.postValue(ApiResult.error(e.getMessage(), null));
    }

    @Override
    public void onCompleted() {
    }
}
