/*
 * A FrameLayout that shows either a horizontal list of fleet entries or an empty-state panel. Each
 * child is built on first use and then only hidden or shown. setData picks one of them, and
 * removeFleet and updateFleet change the adapter in place. The operation listener is passed on
 * only when the adapter is created, so it must be set before the first non-empty setData.
 */
package com.melvabex.gsvoiceroomcomponent.view.fleet

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.gs.repository.source.api.FleetInfo
import com.melvabex.gsvoiceroomcomponent.R
import app.user.rx.RxView
import gs.lantaren.fleet.FleetInfoAdapter
import gs.lantaren.fleet.LeadingSpaceDecoration

class GSFleetViewContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // 车队列表
    var recyclerView: RecyclerView? = null
    // 空状态
    var emptyView: ViewGroup? = null

    /**
     * Created on the first non-empty setData and reused after that, so the isAnchorRoom value from
     * that first call stays in effect.
     */
    var adapter: FleetInfoAdapter? = null

    // 空状态下点击选择游戏的回调
    var onChooseGameListener: (() -> Unit)? = null

    // 车队操作回调
    var onFleetViewOperationListener: ((GSFleetViewOperationEntity) -> Unit)? = null

    init {
        // The empty panel is visible from construction, before the list view exists.
        showEmpty()
    }

    private fun hideEmpty() {
        emptyView?.visibility = View.GONE
    }

    private fun hideFleetList() {
        recyclerView?.visibility = View.GONE
    }

    private fun showEmpty() {
        // Inflated and added only once. Later calls just make it visible again.
        if (emptyView == null) {
            emptyView = View.inflate(
                context, R.layout.fleet_empty_view, null
            ) as ViewGroup
            // Subscribed once, when the panel is inflated. The listener is read at click time, so
            // one set after construction still fires.
            RxView.clicks(emptyView?.findViewById<TextView>(R.id.tv_fleet_empty))
                .subscribe {
                    onChooseGameListener?.invoke()
                }
            // Converts 235dp to pixels. For example, at density 2.0 this gives 470px.
            val height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 235f, context.resources.displayMetrics
            ).toInt()

            val lp = LayoutParams(LayoutParams.MATCH_PARENT, height)
            val margin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics
            ).toInt()
            // Sets equal 16dp margins on the left and right.
            lp.setMargins(
                margin, 0, TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics
                ).toInt(), 0
            )
            addView(emptyView, lp)
        }
        emptyView?.visibility = View.VISIBLE
    }

    private fun showFleetList() {
        if (recyclerView == null) {
            recyclerView = RecyclerView(context)
            recyclerView?.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView?.addItemDecoration(
                LeadingSpaceDecoration(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics
                    ).toInt()
                )
            )
            val height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 235f, context.resources.displayMetrics
            ).toInt()
            val lp = LayoutParams(LayoutParams.MATCH_PARENT, height)
            val margin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics
            ).toInt()
            // Only a left margin is set, so the list reaches the right edge.
            lp.setMargins(margin, 0, 0, 0)
            addView(recyclerView, lp)
        }
        recyclerView?.visibility = View.VISIBLE
    }

    fun setData(list: List<FleetInfo>?, isAnchorRoom: Boolean) {
        // A null list and an empty list both show the empty panel. The adapter keeps whatever data
        // it already holds.
        if (list.isNullOrEmpty()) {
            hideFleetList()
            showEmpty()
            return
        }

        showFleetList()
        hideEmpty()
        if (adapter == null) {
            adapter = FleetInfoAdapter(context, onFleetViewOperationListener, isAnchorRoom)
        }
        recyclerView?.adapter = adapter

        adapter?.setData(list)
    }

    fun removeFleet(createId: Long?) {
        createId?.let {
            adapter?.removeFleetInfoByUid(it)
        }
        // A null id skips removal but still checks for emptiness. With no adapter, the size is
        // null, so nothing switches.
        val fleetInfos = adapter?.fleetInfos
        if (fleetInfos?.size == 0){
            showEmpty()
            hideFleetList()
        }
    }

    fun updateFleet(fleetInfo: FleetInfo?){
        // Does nothing when the entry is null or no adapter exists yet.
        fleetInfo?.let {
            adapter?.updateFleetInfo(it)
        }

    }

}
