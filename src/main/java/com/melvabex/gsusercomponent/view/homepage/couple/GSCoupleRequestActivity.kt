/*
 * Shows a paged list of couple requests in an MVI screen: intents go out through intentSubject,
 * and the resulting view state comes back into render, which acts on its effectState. The first
 * intent is a refresh, and more pages are requested from the scroll listener and the adapter's
 * load-more callback, each passing the current offset. Clicking a row stores its position and data
 * in shared fields. The add-buddy dialog callbacks and the GoIM branch of render then read those
 * fields, so a row must be clicked before they run. Each page's rows keep a footer row last,
 * either an empty item or a load-more item.
 */
package com.melvabex.gsusercomponent.view.homepage.couple

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import app.ui.dialog3.LoadingDialog
import app.common.ui.ToastUtils as ToastUtil
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gscommoncomponent.dialog.GSHomeIMAddBuddyDialog
import com.melvabex.gscommoncomponent.dialog.GSTipDialog
import com.melvabex.gscommoncomponent.dialog.IGSHomeIMAddBuddyDialog
import com.melvabex.gscommoncomponent.dialog.IGSTipDialog
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.service.SGJumpService
import app.common.util.DialogUtils as DialogUtil
import app.tracking.PelneFenIntent
import com.melvabex.gsusercomponent.UserTracker as PelneFenTrack
import com.melvabex.gsusercomponent.R
import com.melvabex.gsbasecomponent.path.GSPathManager as TrackSource
import com.melvabex.gsusercomponent.view.PelneFenViewState
import com.melvabex.gsusercomponent.view.adapter.GSCoupleRequestAdapter
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_couple_request.*
import org.koin.java.KoinJavaComponent

/**
 * 另一半的申请界面
 */
@Route(path = "/user/couple_request")
class GSCoupleRequestActivity :
    MviBaseActivity<GSCoupleViewModel, PelneFenIntent, PelneFenViewState>(),
    IGSHomeIMAddBuddyDialog, IGSTipDialog {

    /**
     * Created on first use; shown for ShowLoading and dismissed by the ShowLoadingError and GoIM
     * branches of render.
     */
    private val dialog by lazy { LoadingDialog(this) }

    val jumpService by KoinJavaComponent.inject(SGJumpService::class.java)

    /**
     * The first callback handles a row click and the second asks for the next page; the click
     * callback must store position and data before the dialog opens, because the dialog callbacks
     * act on them.
     */
    val adapter by lazy {
        GSCoupleRequestAdapter({ position, data ->
            PelneFenTrack.coupleRequestClick(
                PelneFenSdk.getInstance().uid,
                data.uid,
                TrackSource.current()
            )
            this@GSCoupleRequestActivity.position = position
            this@GSCoupleRequestActivity.data = data

            val addBuddyDialog = GSHomeIMAddBuddyDialog()
            addBuddyDialog.show(supportFragmentManager, "GSHomeIMAddBuddyDialog")
        }, {
            intentSubject.onNext(PelneFenIntent.CoupleRequestLoadMore(viewState.data.offset))
        })
    }

    /**
     * Stays -1 until a row is clicked; the GoIM branch redraws the row at this index.
     */
    var position = -1

    /**
     * Null until a row is clicked; callers then fall back to uid 0 and empty strings.
     */
    var data: PelneFen.CoupleRequestItemInfo? = null

    override fun initView() {
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A false result from canScrollVertically(1) means the list is at its bottom; the
                // hasMore check stops requests once the last page has been loaded.
                if (!recyclerView.canScrollVertically(1)) { // 不能向下滚动时加载更多
                    if (!viewState.data.hasMore)
                        return
                    intentSubject.onNext(PelneFenIntent.CoupleRequestLoadMore(viewState.data.offset))
                }
            }
        })
    }

    override fun layout() = R.layout.activity_couple_request

    /**
     * The first intent is a refresh, so the first CoupleRequest state takes the isRefresh path in
     * render.
     */
    override fun intents(): Observable<MviIntent>? = Observable.just(PelneFenIntent.CoupleRequestRefresh)

    override fun confirm(chatComeParams: ChatComeParams) {}

    override fun cancel() {}

    /**
     * Sends the AddBuddy intent for the stored uid with the typed content; its outcome comes back
     * through render as a state.
     */
    override fun addBuddy(content: String, params: ChatComeParams?) {
        PelneFenTrack.addBuddyClick(data?.uid ?: 0)
        intentSubject.onNext(PelneFenIntent.AddBuddy(data?.uid ?: 0, content, 2))
        PelneFenTrack.addBuddySend( content, data?.uid.toString())
    }

    /**
     * Opens chat with the stored request's user, passing this screen's route as fromPath.
     */
    override fun confirm() {
        PelneFenTrack.goChatClick(data?.uid.toString())
        jumpService.jumpToChat(
            this@GSCoupleRequestActivity,
            ChatComeParams(
                data?.uid ?: 0,
                1,
                data?.nickName ?: "",
                data?.avatar ?: "",
                fromPath = "/user/couple_request"
            )
        )
    }

    override fun bindData() {}

    override fun render(state: PelneFenViewState) {
        when (state.effectState) {
            PelneFenViewState.EffectState.ShowLoading -> {
                dialog.setCancelable(false)
                dialog.setMessage("正在处理...")
                dialog.show()
            }

            PelneFenViewState.EffectState.ShowLoadingError -> {
                DialogUtil.dismissDialog(this@GSCoupleRequestActivity, dialog)
                ToastUtil.show(state.model.errorMsg)
            }

            PelneFenViewState.EffectState.GoIM -> {
                DialogUtil.dismissDialog(this@GSCoupleRequestActivity, dialog)
                // Finds the dialog by the same tag that was used when it was shown from the row
                // click.
                val gsHomeBottomPlayDialog =
                    supportFragmentManager.findFragmentByTag("GSHomeIMAddBuddyDialog") as? GSHomeIMAddBuddyDialog
                if (!isFinishing && gsHomeBottomPlayDialog != null){
                    gsHomeBottomPlayDialog.F0()
                }
                // Marks the stored request as agreed and redraws only that row; the tip dialog
                // shown next leads to confirm, which opens the chat.
                data?.isAgree = true
                adapter.notifyItemChanged(position)
                GSTipDialog().setup().show(supportFragmentManager, "GSTipDialog")
            }

            PelneFenViewState.EffectState.LoadingError -> {
                ToastUtil.show(state.model.errorMsg)
            }

            PelneFenViewState.EffectState.CoupleRequest -> {
                // A refresh replaces all rows and adds one footer: EmptyItemInfo for an empty
                // page, LoadMoreItemInfo(0) when hasMore, LoadMoreItemInfo(1) otherwise. For
                // example, 3 requests with hasMore give 4 rows, the last being
                // LoadMoreItemInfo(0).
                if (state.model.isRefresh) {
                    // 刷新时在列表末尾追加空页或加载更多项
                    state.model.coupleRequestList?.run {
                        if (isEmpty()) {
                            state.model.coupleRequestList.add(PelneFen.EmptyItemInfo())
                        } else {
                            if (state.model.hasMore) {
                                state.model.coupleRequestList.add(PelneFen.LoadMoreItemInfo(0))
                            } else {
                                state.model.coupleRequestList.add(PelneFen.LoadMoreItemInfo(1))
                            }
                        }
                    }
                    adapter.refreshItems(state.model.coupleRequestList)
                } else {
                    // Inserting at size - 1 keeps the footer last: with 4 rows the new page goes
                    // in at index 3, ahead of the footer.
                    adapter.insertItems(adapter.items.size - 1,state.model.coupleRequestList)
                    if (state.model.hasMore) {
                        updateLoadMore(0)
                    } else {
                        updateLoadMore(1)
                    }
                }
            }
            else -> {}
        }
    }


    /**
     * 更新加载更多状态
     * @param type 加载状态
     */
    private fun updateLoadMore(type: Int) {
        // Returns early on an empty list, and changes the status only when the last row is a
        // load-more item, so an EmptyItemInfo footer is left as it is.
        val size = adapter.items?.size ?: 0
        if (size < 1) {
            return
        }
        val lastPosition = size - 1
        val data = adapter.getItem(lastPosition)
        if (data is PelneFen.LoadMoreItemInfo) {
            data.status = type
            adapter.notifyItemChanged(lastPosition)
        }
    }
}
