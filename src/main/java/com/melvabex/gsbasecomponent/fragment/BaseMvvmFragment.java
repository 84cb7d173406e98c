/*
 * Fragment base whose view model, of the subclass's declared class, comes from ViewModelProviders
 * scoped to this fragment in afterCreate, while initView is called from afterViewCreated. After
 * afterDestroy it removes the fragment from the GSPathManager singleton. Whether viewModel is
 * already set when initView runs depends on the order in which BaseFragment calls these two hooks.
 */
package com.melvabex.gsbasecomponent.fragment;

import android.os.Bundle;
import android.view.View;

import com.melvabex.gsbasecomponent.path.GSPathManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import app.base.core.viewmodel.BaseViewModel;

public abstract class BaseMvvmFragment<T extends BaseViewModel> extends BaseFragment {

    public T viewModel;

    @NonNull
    public T getViewModel() {
        return viewModel;
    }

    public abstract void initView();

    @NonNull
    public abstract Class<T> getViewModelClass();


    @Override
    public void afterViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initView runs after super.afterViewCreated. The view model is assigned separately,
        // in afterCreate.
        super.afterViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void afterCreate(@Nullable Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        // Scoped to this fragment, so a fragment recreated with the same view model store gets the
        // same instance back.
        viewModel = ViewModelProviders.of(this).get(getViewModelClass());
    }


    @Override
    public void afterDestroy() {
        super.afterDestroy();
        // The page is removed from GSPathManager after super.afterDestroy has run.
        GSPathManager.Companion.getInstance().removePage(this);
    }
}
