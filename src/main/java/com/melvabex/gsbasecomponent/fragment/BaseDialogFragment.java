/*
 * Hands two DialogFragment lifecycle calls to overridable hooks: afterCreate runs once the
 * framework's onCreate has finished, and createContentView supplies the dialog's content view.
 */
package com.melvabex.gsbasecomponent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * DialogFragment base: hands onCreate to the hook afterCreate and onCreateView to the hook
 * createContentView, which the MVVM dialog bases override.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the hook sees the fragment's state already set up.
        afterCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    public void afterCreate(@Nullable Bundle savedInstanceState) {
    }

    @Nullable
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This default defers to DialogFragment's own onCreateView, so a subclass that overrides
        // neither hook gets the framework's default content.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
