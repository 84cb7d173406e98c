package com.melvabex.gsbasecomponent.multyAdapter.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.common.ui.ContextUtils;

/**
 * Binds one row's data to its view. CommonAdapter sets position before each bind.
 */
public abstract class BasePresenter<V extends View, D> {

    public final V view;

    public int position = -1;

    /** The row holder this presenter belongs to (SuperRecyclerAdapter), or null. */
    public RecyclerView.ViewHolder holder;

    public BasePresenter(V view) {
        this.view = view;
    }

    public Context getContext() {
        return view.getContext();
    }

    /** The screen the row is shown in. */
    public Activity getActivity() {
        return ContextUtils.findActivity(view.getContext());
    }

    public int position() {
        return position;
    }

    public void attachHolder(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    /** The row's view is recycled; by default nothing is held to let go. */
    public void recycle() {
    }

    public abstract void bind(D data);

    public void bind(D data, List<Object> payloads) {
        refreshLocal(data, payloads);
    }

    /**
     * A partial update (notifyItemChanged with a payload); by default the row is left as it is.
     */
    public void refreshLocal(D data, List<Object> payloads) {
    }
}
