package com.melvabex.gsbasecomponent.util.observer;

import com.melvabex.gsbasecomponent.ui.host.ActivityProvider;

import app.request.ApiResult;

/**
 * Observer of a screen's call result: a success goes to onSuccess, an error to onError, and
 * nothing arrives once the screen is finishing.
 */
public class SafeObserver<T> extends BaseObserver<T> {

    private final ActivityProvider provider;

    public SafeObserver(ActivityProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onChanged(ApiResult<T> result) {
        if (provider.isAlive()) {
            super.onChanged(result);
        }
    }
}
