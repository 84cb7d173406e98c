package com.melvabex.gsusercomponent.view.adapter

import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gsbasecomponent.multyAdapter.CommonAdapter
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtLinearLayout
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.gsusercomponent.R

/**
 * The record page's lists: the record per game (the grid) and the games played with their last
 * row (more loading, nothing more, failed) or the empty row. [loadMore] asks for the next page
 * when the last row shows "more" (null for the grid).
 */
class GSPageRecordAdapter(private val loadMore: (() -> Unit)?) : CommonAdapter<PelneFen>() {

    override fun onRegister() {
        super.onRegister()
        registerType(PelneFen.Record::class.java, PageUserRecordCreator.instance, PageRecordHolderFactory.instance)
        registerType(PelneFen.SingleRecord::class.java, PageSingleRecordCreator.instance, PageHolderFactory.instance)
        registerType(PelneFen.LoadMoreItem::class.java, PageLoadMoreCreator.instance) { view: KtLinearLayout -> LoadMorePresenter(view, loadMore) }
        registerType(PelneFen.EmptyItem::class.java, PageEmptyCreator.instance) { view: KtConstraintLayout -> EmptyPresenter(view) }
    }

    /** Inserts [list] before the row at [position]. */
    fun addAllAt(position: Int, list: Collection<PelneFen>?) = addAll(position, list)

    /** One game played: the game, won or lost, and when. */
    class PagePresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, PelneFen.SingleRecord>(view) {
        override fun bind(data: PelneFen.SingleRecord) {
            view.findViewById<SimpleDraweeView>(R.id.portraitView).setImageURI(data.gameUrl)
            view.findViewById<TextView>(R.id.tv_title).text = data.gameName
            view.findViewById<TextView>(R.id.tv_time).text = data.time
            view.findViewById<TextView>(R.id.tv_win).text = if (data.win) "胜利" else "失败"
        }
    }

    /** A user's record in one game: its picture, name and wins of games played. */
    class RecordPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, PelneFen.Record>(view) {
        override fun bind(data: PelneFen.Record) {
            view.findViewById<SimpleDraweeView>(R.id.portraitView).setImageURI(data.gameUrl)
            view.findViewById<TextView>(R.id.tv_title).text = data.gameName
            view.findViewById<TextView>(R.id.tv_win).text = "${data.winNum}胜/${data.totalNum}局"
        }
    }

    class LoadMorePresenter(view: KtLinearLayout, private val loadMore: (() -> Unit)?) :
        BasePresenter<KtLinearLayout, PelneFen.LoadMoreItem>(view) {
        override fun bind(data: PelneFen.LoadMoreItem) {
            view.findViewById<View>(R.id.common_iv_progress).visibility = if (data.state == 0) View.VISIBLE else View.GONE
            view.findViewById<TextView>(R.id.common_tv_more).text = when (data.state) {
                0 -> "正在加载更多的数据…"
                1 -> "已经全部加载完毕"
                else -> "加载失败，点击重试"
            }
            view.setOnClickListener { if (data.state == 2) loadMore?.invoke() }
        }
    }

    class EmptyPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, PelneFen.EmptyItem>(view) {
        override fun bind(data: PelneFen.EmptyItem) {
        }
    }
}
