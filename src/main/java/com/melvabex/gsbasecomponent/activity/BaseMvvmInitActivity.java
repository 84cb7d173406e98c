package com.melvabex.gsbasecomponent.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import app.base.core.util.ContextReleaser;
import app.base.core.viewmodel.BaseViewModel;

/**
 * The MVVM screen whose subclass names its view model class in createViewModel and does its own
 * set-up in initActivity (views, state, observers), then initData.
 */
public abstract class BaseMvvmInitActivity<T extends BaseViewModel> extends BaseActivity {

    public T viewModel;

    @NonNull
    public T getViewModel() {
        return viewModel;
    }

    @NonNull
    public abstract Class<T> createViewModel();

    public abstract void initActivity();

    public abstract void initData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(createViewModel());
        initActivity();
        initData();
    }

    @Override
    public void onDestroy() {
        ContextReleaser.release((Context) this);
        super.onDestroy();
    }
}
