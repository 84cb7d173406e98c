package com.melvabex.gsbasecomponent.util.observer;

import androidx.lifecycle.Observer;

import com.melvabex.gsbasecomponent.http.Status;
import com.melvabex.gsbasecomponent.ui.host.ActivityProvider;

import app.request.ApiResult;

/**
 * Observer of a screen's call result: a success goes to onSuccess, an error to onError, and
 * nothing arrives once the screen is finishing.
 */
public class SafeObserver<T> implements Observer<ApiResult<T>> {

    private final ActivityProvider provider;

    public SafeObserver(ActivityProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onChanged(ApiResult<T> result) {
        if (result == null || !provider.isAlive()) {
            return;
        }
        if (result.status == Status.SUCCESS) {
            onSuccess(result.data);
        } else if (result.status == Status.ERROR) {
            onError(result.message);
        }
    }

    public void onSuccess(T t) {
    }

    public void onError(String errorMessage) {
    }
}
