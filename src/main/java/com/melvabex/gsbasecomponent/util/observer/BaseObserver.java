package com.melvabex.gsbasecomponent.util.observer;

import androidx.lifecycle.Observer;

import app.request.ApiResult;
import com.melvabex.gsbasecomponent.http.Status;

/** Observer of a call result: a success's data goes to onSuccess, an error's message to onError. */
public class BaseObserver<T> implements Observer<ApiResult<T>> {

    @Override
    public void onChanged(ApiResult<T> result) {
        if (result == null) {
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
