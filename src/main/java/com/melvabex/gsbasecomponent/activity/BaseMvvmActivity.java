/*
 * Activity base built on BaseActivity. In onCreate it fetches a view model of the subclass's
 * declared class from ViewModelProviders, then calls initView and then initData, so both hooks can
 * read viewModel. On destroy it passes itself to ContextReleaser.release before the superclass
 * onDestroy.
 */
package com.melvabex.gsbasecomponent.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import app.base.core.util.ContextReleaser;
import app.base.core.viewmodel.BaseViewModel;

public abstract class BaseMvvmActivity<T extends BaseViewModel> extends BaseActivity {

    public T viewModel;

    @NonNull
    public T getViewModel() {
        return viewModel;
    }

    public abstract void initView();

    public abstract void initData();

    @NonNull
    public abstract Class<T> getViewModelClass();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the base class setup is finished before the view model is
        // fetched.
        viewModel = ViewModelProviders.of(this).get(getViewModelClass());
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        ContextReleaser.release((Context) this);
        super.onDestroy();
    }
}
