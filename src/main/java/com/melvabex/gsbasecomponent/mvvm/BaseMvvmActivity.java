/*
 * Activity base for view-model screens. onCreate builds the view model through the subclass, then
 * calls initActivity and then subscribe, so both hooks see viewModel already set.
 */
package com.melvabex.gsbasecomponent.mvvm;

import android.content.Context;
import android.os.Bundle;

import com.melvabex.gsbasecomponent.activity.BaseActivity;

import app.device.KeyboardUtils;
import app.base.core.viewmodel.BaseViewModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseMvvmActivity<T extends BaseViewModel> extends BaseActivity {

    public T viewModel;

    @NonNull
    public T getViewModel() {
        return viewModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned only after super.onCreate returns, so any code that super.onCreate runs still
        // finds viewModel null.
        viewModel = createViewModel();

        initActivity();
        subscribe();
    }


    @Override
    public void onDestroy() {

        // Hides the soft keyboard while the activity is still alive, before the base teardown
        // runs.
        KeyboardUtils.hideKeyboard((Context) this);
        super.onDestroy();
    }

    @NonNull
    public abstract T createViewModel();

    public abstract void initActivity();

    public abstract void subscribe();

}
