/*
 * Stand-in for the maker's list library (com.quavatro.ingkee.base.ui, not served by any registry),
 * written from its callers: the row holder of BaseRecyclerAdapter.
 */
package com.quavatro.ingkee.base.ui.recycleview.helper;

import android.view.View;

import app.ui.recycler.item.BaseHolder;

/** A row of a {@link com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter}. */
public class BaseRecycleViewHolder<T> extends BaseHolder<T> {

    public BaseRecycleViewHolder(View itemView) {
        super(itemView);
    }

    /** Shows one item (onGetData). */
    @Override
    public void bind(T data, int position) {
        onGetData(data, position);
    }

    /** Shows one item; a row that binds itself another way leaves this empty. */
    public void onGetData(T data, int position) {
    }
}
