package com.melvabex.gsbasecomponent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment base of the MVVM screens: inflates getLayoutId, then onFinishInflate and initView run
 * once the view exists. The lifecycle steps are also handed to the hooks its subclasses override:
 * afterCreate, afterViewCreated, afterResume and afterDestroy, each run after the step it names.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    /**
     * The inflated view is in place (requireView works).
     */
    public abstract void onFinishInflate();

    public void initView() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        afterCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onFinishInflate();
        afterViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        afterResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        afterDestroy();
    }

    public void afterCreate(@Nullable Bundle savedInstanceState) {
    }

    public void afterViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView();
    }

    public void afterResume() {
    }

    public void afterDestroy() {
    }
}
