package com.melvabex.gsbasecomponent.multyAdapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter

/**
 * A row of CommonAdapter: its view and the presenter (binder) that fills it.
 */
class ViewHolder(itemView: View, val binder: BasePresenter<View, Any?>) : RecyclerView.ViewHolder(itemView)
