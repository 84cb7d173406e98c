/*
 * Adds a view model to BaseFragmentActivity. super.onCreate first sets the context fields and the
 * content view, then the view model of getViewModelClass is fetched from ViewModelProviders, then
 * initView and initData run in that order.
 */
package com.melvabex.gsbasecomponent.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import app.base.core.util.ContextReleaser;
import app.base.core.viewmodel.BaseViewModel;

public abstract class BaseMvvmFragmentActivity<T extends BaseViewModel> extends BaseFragmentActivity {

    public T viewModel;

    @NonNull
    public T getViewModel() {
        return viewModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(getViewModelClass());

        // Both the content view and viewModel are in place here, so initView can look up views and
        // bind them to the model.
        initView();

        initData();
    }

    @Override
    public void onDestroy() {
        ContextReleaser.release((Context) this);
        super.onDestroy();
    }

    @NonNull
    public abstract Class<T> getViewModelClass();

    public abstract void initView();

    public abstract void initData();

}
