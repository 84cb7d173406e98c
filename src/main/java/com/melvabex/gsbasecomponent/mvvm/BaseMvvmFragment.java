package com.melvabex.gsbasecomponent.mvvm;

import android.os.Bundle;
import android.view.View;

import com.melvabex.gsbasecomponent.fragment.BaseFragment;
import com.melvabex.gsbasecomponent.path.GSPathManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.core.viewmodel.BaseViewModel;

/**
 * Fragment base: the view model is built in afterCreate and data loading is deferred to
 * onViewCreated.
 */
public abstract class BaseMvvmFragment<T extends BaseViewModel> extends BaseFragment {

    public T viewModel;

    @NonNull
    public T getViewModel() {
        return viewModel;
    }

    @Override

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every onViewCreated, so it repeats whenever the view is recreated, while the
        // view model is built only in afterCreate.
        initData();
    }

    // Creates the view model once the fragment is created
    @Override
    public void afterCreate(@Nullable Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        viewModel = createViewModel();

    }

    // Reports this fragment to the path manager
    @Override
    public void afterResume() {
        super.afterResume();
        // Runs after super.afterResume so the base handling completes before the path manager
        // is told.
        GSPathManager.Companion.getInstance().onResume(this);
    }

    public abstract void initData();

    @NonNull
    public abstract T createViewModel();
}
