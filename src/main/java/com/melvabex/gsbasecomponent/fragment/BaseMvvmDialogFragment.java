package com.melvabex.gsbasecomponent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.core.viewmodel.BaseViewModel;

public abstract class BaseMvvmDialogFragment<T extends BaseViewModel> extends BaseDialogFragment {
    /**
     * @Description ViewModel
     */
    public T viewModel;

    /**
     * 子类必须重写此方法为其使用的viewModel（需要先继承BaseViewModel）赋值
     */
    @NonNull
    public abstract T createViewModel();

    @NonNull
    public T getViewModel() {
        return viewModel;
    }

    @Nullable
    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false and returned, leaving attachment to the
        // caller.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view, savedInstanceState);
        return view;
    }

    @Override
    public void afterCreate(@Nullable Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        // A new instance is created each time afterCreate runs, not taken from ViewModelProviders.
        // viewModel stays null until this line, and initData runs after it.
        viewModel = createViewModel();

        initData();
    }

    public abstract void initView(View rootView, Bundle savedInstanceState);

    public abstract int getLayoutId();

    public abstract void initData();
}
