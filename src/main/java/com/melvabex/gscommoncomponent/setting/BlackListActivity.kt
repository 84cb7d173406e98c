/*
 * Shows a paged blacklist in a RecyclerView and lets the user remove entries. loadData sends the
 * current cursor mTime to viewModel.addBlackTime, and the blackListResult observer stores the next
 * cursor and has_more flag, then appends the rows. Scrolling near the end asks for the next page
 * while more data exists and no request is pending. Tapping a row sends its uid through
 * addBlackUid, and the unblockResult observer removes the matching row. An empty-state view is
 * placed over the content frame whenever the list ends up empty.
 */
package com.melvabex.gscommoncomponent.setting

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvabex.gscommoncomponent.R
import com.melvabex.gsbasecomponent.http.Status
import com.melvabex.gsbasecomponent.mvvm.BaseMvvmActivity
import com.melvabex.gsbasecomponent.view.CommonStatusView
import com.melvabex.gscommoncomponent.setting.adapter.BlackListAdapter
import com.melvabex.gscommoncomponent.setting.entity.BlackListEntity
import com.melvabex.gscommoncomponent.setting.entity.BlackListItemEntity
import blacklist.BlackListController as BlackListViewModel

import app.request.ApiResult
import app.common.ui.ToastUtils
import app.common.ui.util.statusbar.StatusBarUtils as StatusBarUtil
import app.device.DensityUtil

import kotlinx.android.synthetic.main.activity_blacklist.*

class BlackListActivity : BaseMvvmActivity<BlackListViewModel>() {
    // Taken from has_more on each page result and gates scroll-triggered paging.
    var mHasMoreData: Boolean = false
    // True while a page or unblock request is pending, which blocks further scroll-triggered
    // loads.
    var mDataLoading: Boolean = false
    // Tracks only page requests, so an unblock result can leave mDataLoading true while a page
    // load is still outstanding.
    private var mPageLoading: Boolean = false
    // Holds the overlay added by showEmpty so that hideEmpty can detach it later.
    private var mEmptyView: CommonStatusView? = null
    lateinit var mAdapter: BlackListAdapter
    // Cursor sent with each page request. It is empty for the first page, then replaced by each
    // result's time, and reset to empty when a result has no data.
    var mTime: String = ""

    override fun getLayoutId() = R.layout.activity_blacklist

    override fun initActivity() {
        StatusBarUtil.setStatusBar(window, true, false)
        recycle_view.layoutManager = LinearLayoutManager(this)
        mAdapter = BlackListAdapter(this)
        // The listener receives the adapter position of the tapped row.
        mAdapter.setOnItemClickListener { this.unblock(it) }
        recycle_view.adapter = mAdapter
        recycle_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (mHasMoreData && !mDataLoading) {
                    val lm = recyclerView.layoutManager as LinearLayoutManager
                    // Load the next page once the last visible item is within 5 of the end
                    if (lm.findLastVisibleItemPosition() + 5 >= mAdapter.getItems()!!.size) {
                        loadData()
                    }
                }
            }
        })
        // Requests the first page while mTime is still empty.
        loadData()
    }

    private fun loadData() {
        mDataLoading = true
        mPageLoading = true
        viewModel.addBlackTime(mTime)
    }

    private fun unblock(position: Int) {
        // Ignores positions outside the current list, such as -1 or indices left over from a list
        // that has shrunk.
        if (position in 0..(mAdapter.getItems().size - 1)) {
            mDataLoading = true
            viewModel.addBlackUid((mAdapter.getItems()[position] as BlackListItemEntity).uid)
        }
    }

    override fun subscribe() {
        viewModel.dataSource.blackListResult().observe(this, Observer<ApiResult<BlackListEntity>> {
            mTime = it.data?.time ?: ""
            mHasMoreData = it.data?.has_more ?: false
            mDataLoading = false
            mPageLoading = false
            // Rows are appended only for a successful, non-empty page. A failed or empty page
            // shows the empty view only when nothing was loaded before, so rows already shown are
            // kept.
            if (it.status == Status.SUCCESS && it.data?.block_list?.isNotEmpty() == true) {
                hideEmpty()
                mAdapter.addItems(it.data?.block_list)
            } else if (mAdapter.getItems().size == 0) {
                showEmpty()
            }
        })

        viewModel.dataSource.unblockResult().observe(this, Observer<ApiResult<Long>> {
            mDataLoading = mPageLoading
            if (it.status == Status.SUCCESS) {
                // Removes only the first row whose uid equals the returned id. The break stops the
                // loop from indexing past the end of the shrunken list.
                for (i in 0 until mAdapter.getItems().size) {
                    val uid = (mAdapter.getItems()[i] as BlackListItemEntity).uid
                    if (it.data != null && uid == it.data) {
                        mAdapter.removeItem(i)
                        break
                    }
                }
                if (mAdapter.getItems().size == 0) {
                    showEmpty()
                }
                ToastUtils.showToast("移除成功")
            } else {
                ToastUtils.showToast("网络错误")
            }
        })
    }

    private fun showEmpty() {
        // Removes any earlier overlay first, so repeated calls never stack views.
        hideEmpty()
        val defaultView = CommonStatusView(this)
        defaultView.setDefaultIconAndTextWithSize(R.drawable.ic_empty_default, R.string.empty_default, DensityUtil.dp2px(this, 240f).toFloat(), DensityUtil.dp2px(this, 240f).toFloat())
        val root = findViewById<ViewGroup>(android.R.id.content)
        // Attaches the view only when the content root is a FrameLayout. Otherwise nothing is
        // shown and mEmptyView stays null.
        if (root is FrameLayout) {
            val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.gravity = Gravity.CENTER
            root.addView(defaultView, lp)
            mEmptyView = defaultView
            defaultView.resetToDefault()
        }
    }

    private fun hideEmpty() {
        mEmptyView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        mEmptyView = null
    }

    override fun createViewModel(): BlackListViewModel = ViewModelProvider(this).get(BlackListViewModel::class.java)
}
