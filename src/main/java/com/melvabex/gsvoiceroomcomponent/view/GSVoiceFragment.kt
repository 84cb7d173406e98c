/*
 * Shows a paged two-column grid of voice rooms and lets the user open a room-creation dialog, all
 * through the MVI base class. User actions push GSVoiceIntent values into intentPublisher, and
 * each resulting GSVoiceViewState comes back into render, which branches on effectState. intents()
 * seeds a first Load, the refresh and load-more listeners of the SmartRefreshLayout send Load and
 * LoadMore, and render ends those gestures and fills the adapter. The create button builds a
 * dialog whose confirm, after a permission request, sends CreateRoom. Later states show a loading
 * dialog, jump into a room or report errors. The dialog field is shared between
 * showCreateRoomDialog and render.
 */
package com.melvabex.gsvoiceroomcomponent.view

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.dialog3.LoadingDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.common.ui.ToastUtils
import app.social.common.ui.permission.PermissionRequest
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.mvi.MviBaseFragment
import com.melvabex.gs.repository.mvi.MviIntent
import app.ui.dialog.TwoButtonDialog
import com.melvabex.gscommoncomponent.dialog.fragment.SGVoicePreStartLiveDialogFragment2
import app.common.util.DialogUtils
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import app.user.rx.RxView
import com.melvabex.gsvoiceroomcomponent.GSVoiceIntent
import com.melvabex.gsvoiceroomcomponent.R
import app.build.LantarenTracker
import com.melvabex.gsvoiceroomcomponent.view.adapter.GSLantaRenAdapter

import io.reactivex.Observable

import org.koin.java.KoinJavaComponent

import rx.functions.Action1

class GSVoiceFragment : MviBaseFragment<GSVoiceViewModel, GSVoiceIntent, GSVoiceViewState>() {

    /**
     * Kept so that render can call showGameModeBtn on the dialog currently shown; it stays null
     * until the first tap on create.
     */
    var sgVoicePreStartLiveDialogFragment2: SGVoicePreStartLiveDialogFragment2? = null


    companion object {
        /**
         * Resolved from Koin on the first getJumpService call, then reused by every instance of
         * the fragment because it lives in the companion.
         */
        private val jumpServiceLazy = KoinJavaComponent.inject(SGJumpService::class.java)
        fun getJumpService(): SGJumpService = jumpServiceLazy.value
    }


    /**
     * Built on first use with the context of that moment; the ShowLoading state shows it and the
     * later effect states dismiss it.
     */
    private val dialog by lazy {
        LoadingDialog(context)
    }

    /**
     * Spins the progress icon inside the load_more view one full turn every 360 ms, restarting
     * without end (repeatCount -1) at constant speed until cancel is called. The lazy body calls
     * requireView, so the first access must come after the view exists.
     */
    private val loadingAnimator by lazy {
        val rotate = ObjectAnimator.ofFloat(
                requireView().findViewById<View>(R.id.load_more).findViewById<View>(R.id.common_iv_progress),
                View.ROTATION,
                0f, 360f
        )
        rotate.apply {
            duration = 360
            repeatMode = ValueAnimator.RESTART
            repeatCount = -1
            interpolator = LinearInterpolator()
        }
        rotate
    }


    private val mGSVoiceAdapter by lazy {
        GSLantaRenAdapter()
    }


    override fun bindData() {
    }

    override fun layout(): Int = R.layout.voice_fragment


    private fun showCreateRoomDialog() {
        context?.let { it ->
            if (sgVoicePreStartLiveDialogFragment2 != null && sgVoicePreStartLiveDialogFragment2?.isShowing() == true) {
                return
            }

            // An older instance that is no longer showing is dismissed before the field is
            // replaced.
            sgVoicePreStartLiveDialogFragment2?.dismissAllowingStateLoss()

            sgVoicePreStartLiveDialogFragment2 = SGVoicePreStartLiveDialogFragment2(
                    confirm = { isPrivateRoom, isGEModel ->
                        val prefix_id = if (isPrivateRoom) "private" else "open"
                        LantarenTracker.trackVoiceModeClick(prefix_id)

                        LantarenTracker.trackTabCreateWindows("create", System.currentTimeMillis())
                        val one = if (isGEModel) "game" else "common"
                        val two = if (!isPrivateRoom) "public" else "private"
                        LantarenTracker.trackTabCreateWindowsClick("create", one, two)
                        activity?.let { activity ->
                            PermissionRequest(activity)
                                    .permissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .trigger(rx.Observable.just(false))
                                    .subscribe(object : Action1<Boolean> {
                                        // On true, CreateRoom carries the privacy and game-mode
                                        // choices from the dialog; on false only a toast is shown
                                        // and no intent is sent.
                                        override fun call(t: Boolean) {
                                            if (t) {
                                                intentPublisher.onNext(GSVoiceIntent.CreateRoom(isPrivate = isPrivateRoom, isGEModel = isGEModel))
                                            } else {
                                                ToastUtils.show("请在设置中允许太空狼人访问麦克风权限")
                                            }
                                        }
                                    })
                        }
                    },
                    cancel = { isPrivateRoom, isGEModel ->
                        val one = if (isGEModel) "game" else "common"
                        val two = if (isPrivateRoom) "private" else "public"
                        LantarenTracker.trackTabCreateWindows("cancel", System.currentTimeMillis())
                        LantarenTracker.trackTabCreateWindowsClick("cancel", one, two)
                    }

            )
            sgVoicePreStartLiveDialogFragment2?.showAllowingStateLoss(this@GSVoiceFragment.childFragmentManager)
            // run the transaction now, so the white-list answer finds the dialog's view
            this@GSVoiceFragment.childFragmentManager.executePendingTransactions()
        }
    }


    override fun initView() {
        // initView can run again with a new view. Cancelling the animator and setting its target
        // keeps it pointed at the current progress icon rather than at the one it was first built
        // with.
        loadingAnimator.cancel()
        loadingAnimator.target = requireView().findViewById<View>(R.id.load_more).findViewById<View>(R.id.common_iv_progress)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mGSVoiceAdapter
        val gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Banner and Title rows span both columns and every other row takes one; with a null
            // or empty list every position gets 1. Example: Banner, Title, room, room, Footer
            // gives 2, 2, 1, 1, 1, so the two rooms share a row and the Footer sits in the left
            // half of the next row.
            override fun getSpanSize(position: Int): Int {
                val gsHomeAdapter = mGSVoiceAdapter
                val t2 = gsHomeAdapter.dataList
                var spanSize = 1
                if (t2 != null && t2.size > 0) {
                    val t1 = t2[position]
                    spanSize =
                            if (t1 is GSVoice.Banner) {
                                2
                            } else if (t1 is GSVoice.Title) {
                                2
                            } else {
                                1
                            }
                }
                return spanSize
            }
        }

        RxView.clicks(requireView().findViewById<ImageView>(R.id.search))
                .subscribe {
                    context?.let { getJumpService().openSearchRoom(it) }
                }

        // The intent is sent before the dialog exists; render's CheckGameFleetWhiteList branch can
        // only reach the dialog once showCreateRoomDialog has set the field.
        RxView.clicks(requireView().findViewById<ImageView>(R.id.create))
                .subscribe {
                    intentPublisher.onNext(GSVoiceIntent.OpenCreate)
                    showCreateRoomDialog()
                }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = gridLayoutManager
        // A zero change duration stops changed items from cross-fading when the adapter updates
        // them.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator?.changeDuration = 0

        // With auto load-more off, load-more runs only from the user's gesture and not when the
        // list end scrolls into view; setNoMoreData(false) leaves the footer able to trigger.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setEnableAutoLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setEnableOverScrollDrag(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setNoMoreData(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // A refresh that starts while a load-more is still running is dropped, so Load and
                // LoadMore never run together from this listener.
                if (view?.findViewById<SmartRefreshLayout>(R.id.smart)?.state == RefreshState.Loading) {
                    return
                }
                intentPublisher.onNext(GSVoiceIntent.Load)
            }
        })


        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Page 0 means no first page has arrived yet, and hasMore false means the last
                // state reported nothing further. Both cases end the gesture at once without a
                // request. Otherwise the spinner starts and LoadMore passes the current page and
                // lastId, leaving the next-page arithmetic to the view model.
                if (viewState.data.page == 0) {
                    loadingAnimator.cancel()
                    view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishLoadMore(true)
                    return
                }

                if (!viewState.data.hasMore) {
                    loadingAnimator.cancel()
                    view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishLoadMore(true)
                    return
                }

                loadingAnimator.start()
                intentPublisher.onNext(GSVoiceIntent.LoadMore(page = viewState.data.page, lastId = viewState.data.lastId))

            }
        })

    }

    override fun intents(): Observable<MviIntent>? {
        // Emits a single Load when the intents are bound, which fetches the first page.
        return Observable.mergeArray(Observable.just<MviIntent>(GSVoiceIntent.Load))
    }


    override fun render(state: GSVoiceViewState) {

        // Each named effect is a one-off event; the else branch handles ordinary data states.
        when (state.effectState) {
            GSVoiceViewState.EffectState.ShowLoading -> {
                // Not cancelable, so the user waits until a later effect state dismisses it.
                dialog.setCancelable(false)
                dialog.setSubtitleText("正在处理...")
                dialog.show()
            }
            GSVoiceViewState.EffectState.ShowLoadingError -> {
                DialogUtils.dismissDialog(activity, dialog)
                ToastUtils.show(state.data.errorMessage)

            }
            GSVoiceViewState.EffectState.PrepareLive -> {
                DialogUtils.dismissDialog(activity, dialog)
                // Nothing happens without a room number. A null isPrivate counts as false, and
                // gameMode true passes type 10 while false or null passes 0.
                state.data.roomNumber?.let { roomNumber ->
                    activity?.let {
                        val uid = PelneFenSdk.getInstance().uid
                        getJumpService().openLantaRenPrivate(it, roomNumber, uid, state.data.isPrivate
                                ?: false, type = if (state.data.gameMode == true) 10 else 0)
                    }
                }
            }
            GSVoiceViewState.EffectState.PrepareLiveError -> {
                DialogUtils.dismissDialog(activity, dialog)
                // Only this error code opens the two-button dialog, whose confirm opens the
                // certification check through the jump service; every other code shows
                // errorMessage as a toast.
                if (state.data.errorCode == 10001004) {
                    TwoButtonDialog(requireContext()).let {
                        it.setTitle("实名认证")
                        it.setContentText("当前账号没有实名认证")
                        it.setCancelText("取消")
                        it.setConfirmText("去认证")
                        it.setConfirmTextColor(Color.parseColor("#FC7D05"))
                        it.setOnBtnClickListener(object : TwoButtonDialog.SimpleButtonListener {
                            override fun onConfirm(dialog: TwoButtonDialog?) {

                                getJumpService().openCertificationCheck(requireContext())
                                dialog?.dismiss()
                            }

                            override fun onCancel(dialog: TwoButtonDialog?) {
                                dialog?.dismiss()
                            }
                        })
                        it.show()
                    }
                } else {
                    ToastUtils.show(state.data.errorMessage)
                }
            }
            GSVoiceViewState.EffectState.LoadingError -> {
                // Ends both refresh and load-more, so whichever gesture was running stops its
                // indicator.
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishRefresh(true)
                loadingAnimator.cancel()
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishLoadMore(true)
            }
            GSVoiceViewState.EffectState.Loading -> {
                // Asks the refresh layout to start refreshing after a 300 ms delay.
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.autoRefresh(300)
            }
            GSVoiceViewState.EffectState.CheckGameFleetWhiteList -> {
                // A status of 1 is the only value that reveals the game-mode button; when no
                // dialog is held, the safe call skips it.
                if (state.data.whiteList?.status == 1) {
                    sgVoicePreStartLiveDialogFragment2?.showGameModeBtn()
                }
            }
            GSVoiceViewState.EffectState.CheckGameFleetWhiteListError -> {
            }
            else -> {
                //首次加载
                if (state.data.page == 1) {
                    // Page 1 replaces the whole list and scrolls to the top. Footer is added once
                    // here and stays last; for example, three rooms become four rows. A null
                    // voices list leaves the adapter's old rows unchanged.
                    view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishRefresh(true)
                    view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
                    val tmp = ArrayList<GSVoice>()
                    state.data.voices?.let {
                        tmp.addAll(it)
                        tmp.add(GSVoice.Footer)
                        mGSVoiceAdapter.replaceAll(tmp)
                    }
                } else {
                    loadingAnimator.cancel()
                    view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishLoadMore(true)
                    // Later pages are inserted before the last row (the Footer), not appended,
                    // so the list grows without adding a second Footer.
                    mGSVoiceAdapter.addAll(mGSVoiceAdapter.itemCount - 1, state.data.voices)
                }

                // The footer text and spinner visibility follow hasMore after every data state,
                // whether it held the first page or a later one.
                if (state.data.hasMore) {
                    requireView().findViewById<View>(R.id.load_more).findViewById<TextView>(R.id.common_tv_more).text = "正在加载更多的数据…"
                    requireView().findViewById<View>(R.id.load_more).findViewById<View>(R.id.common_iv_progress).visibility = View.VISIBLE

                } else {
                    requireView().findViewById<View>(R.id.load_more).findViewById<TextView>(R.id.common_tv_more).text = "已经全部加载完毕"
                    requireView().findViewById<View>(R.id.load_more).findViewById<View>(R.id.common_iv_progress).visibility = View.GONE
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
    }
}
