package com.melvabex.gsbasecomponent.mvvm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvabex.gsbasecomponent.fragment.BaseDialogFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.core.viewmodel.BaseViewModel;

/**
 * Dialog fragment base: subclasses supply the layout id, the view setup, the data loading and the
 * view model.
 */
public abstract class BaseMvvmDialogFragment<T extends BaseViewModel> extends BaseDialogFragment {

    public T viewModel;

    @NonNull
    public T getViewModel() {
        return viewModel;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view, savedInstanceState);
        return view;
    }

    // Creates the view model and loads data once the fragment is created
    @Override
    public void afterCreate(@Nullable Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        // Set only after super.afterCreate returns, so it is still null in any code that
        // super.afterCreate runs.
        // initData comes after it and may rely on it.
        viewModel = createViewModel();

        initData();
    }

    public abstract int getLayoutId();

    public abstract void initView(View view, Bundle savedInstanceState);

    public abstract void initData();

    @NonNull
    public abstract T createViewModel();
}
