/*
 * Shows a bottom-anchored share sheet for a voice room, with a paged list of users and contacts
 * that can be shared to, plus three external share buttons. User actions become GSVoiceIntent
 * values pushed into intentPublisher, and the MVI base class turns them into
 * PelneFenHalfScreenViewState updates delivered to render. The first page is requested through
 * intents() and later pages through the load-more listener. isFresh tells render whether a list
 * state should replace the rows or be appended to them. The room id and uid are read from the
 * arguments that newInstance(uid, roomId) stores.
 */
package com.melvabex.gsvoiceroomcomponent.view.dialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.service.ServiceLocator as IKFramework
import app.ui.dialog3.LoadingDialog
import com.obronix.common.user.api.UserService
import app.common.ui.ToastUtils
import app.user.clicks
import app.ui.dialog2.PelneFenHalfScreenViewModel
import app.common.util.DialogUtils
import com.melvabex.gs.repository.data.common.GSCommon
import com.melvabex.gs.repository.mvi.MviBaseDialogFragment
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gscommoncomponent.share.GSShareUtils
import com.melvabex.gsvoiceroomcomponent.GSVoiceIntent
import com.melvabex.gsvoiceroomcomponent.R
import lantaren.member.adapter.GSVoiceShareUserAdapter
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import io.reactivex.Observable
import kotlinx.android.synthetic.main.voice_dialog_share.*

class GSVoiceShareDialogFragment : MviBaseDialogFragment<PelneFenHalfScreenViewModel, GSVoiceIntent, PelneFenHalfScreenViewState>() {
    override fun layout(): Int = R.layout.voice_dialog_share

    override fun initView() {

        // UserCard rows are sent with kind 1. Contact rows are wrapped in a UserCard built from
        // the contact's uid, nickname and avatar, with blank or default values elsewhere, and sent
        // with kind 2. The row position travels with the intent so render can later mark that row
        // checked.
        adapter = GSVoiceShareUserAdapter{item,position ->
            if (item is GSCommon.UserCard) {

                intentPublisher.onNext(GSVoiceIntent.ShareUser(position, 1,item, roomId ?: "", uid))

            } else if (item is GSCommon.Contact) {
                //处理选择了好友
                intentPublisher.onNext(GSVoiceIntent.ShareUser(position, 2, GSCommon.UserCard(item.uid(),  item.nickname(),  item.avatar(),"", 0, "","",  0,"","","", "", null, false, false),roomId ?: "",uid))
            }
        }
        rv_contact.adapter = adapter
        val layoutManager = LinearLayoutManager(activity)
        rv_contact.layoutManager = layoutManager
        smart.setEnableAutoLoadMore(false)
        smart.setEnableOverScrollDrag(false)
        smart.setEnableRefresh(false)

        // When the current state's page is 0, the load-more gesture is finished at once and
        // nothing is requested. Otherwise the spinner starts and isFresh is cleared, so the next
        // list state is appended rather than replacing the rows. The request continues from the
        // token saved by the last list state.
        smart.setOnLoadMoreListener(OnLoadMoreListener {
            if (viewState.data.page == 0) {
                loadingAnimator.cancel()
                smart?.finishLoadMore(true)
            } else {
                loadingAnimator.start()
                isFresh = false
                intentPublisher.onNext(GSVoiceIntent.LoadList(pageToken, 2))
            }
        })

        // Each button sends ShareTo with its own target code, together with the room id (an empty
        // string when absent) and the uid.
        iv_share_wx.clicks().subscribe {
            intentPublisher.onNext(GSVoiceIntent.ShareTo(1, roomId ?: "", uid))
        }
        iv_share_pyq.clicks().subscribe {
            intentPublisher.onNext(GSVoiceIntent.ShareTo(2,  roomId ?: "", uid))
        }
        iv_share_qq.clicks().subscribe {
            intentPublisher.onNext(GSVoiceIntent.ShareTo(4,  roomId ?: "", uid))
        }


        // Both of these buttons are shown or hidden together, based on the user service's
        // isWechatInstall check.
        if (IKFramework.getInstance().getService(UserService::class.java).isWechatInstall) {
            iv_share_wx.visibility = View.VISIBLE
            iv_share_pyq.visibility = View.VISIBLE
        } else {
            iv_share_wx.visibility = View.GONE
            iv_share_pyq.visibility = View.GONE
        }

        // The context is cast to Activity here, so the dialog must be hosted by an Activity or
        // this cast throws.
        if (IKFramework.getInstance().getService(UserService::class.java).isQQInstall(context as Activity)) {
            iv_share_qq.visibility = View.VISIBLE
        } else {
            iv_share_qq.visibility = View.GONE
        }
    }
    lateinit var adapter: GSVoiceShareUserAdapter
    // Starts true so the first list state replaces the rows. The load-more listener sets it false,
    // and after that list states append.
    private var isFresh = true

    private val loadingDialog by lazy {
        LoadingDialog(activity)
    }

    // Empty for the first request. It is overwritten with nextPageToken on every list state.
    private var pageToken = ""

    override fun onDestroyView() {
        super.onDestroyView()
        loadingAnimator.cancel()
    }

    // Spins the load-more progress view from 0 to 360 degrees every 360 ms, repeating forever with
    // a linear interpolator so the speed stays constant. It is started by load-more and cancelled
    // on an error, when rows are appended, and in onDestroyView.
    private val loadingAnimator by lazy {
        ObjectAnimator.ofFloat(load_more.findViewById<View>(R.id.common_iv_progress), View.ROTATION, 0f, 360f).apply {
            duration = 360
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    // On every resume the window is set to full width and wrap-content height, anchored to the
    // bottom, with a transparent background. The soft keyboard is kept hidden.
    override fun onResume() {
        super.onResume()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        if (dialog?.window != null) {
            val lp = dialog?.window?.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog?.window?.attributes = lp
        }
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0x00000000))
    }

    // FEATURE_NO_TITLE must be requested before content is added, which is why it is set here
    // while the dialog is first created.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return dialog
    }

    override fun bindData() {
    }

    companion object {
        const val ARGUMENT_UID = "ARGUMENT_DATA_UID"
        const val ARGUMENT_ROOM_ID = "ARGUMENT_DATA_ROOM_ID"

        fun newInstance(): GSVoiceShareDialogFragment = GSVoiceShareDialogFragment()

        fun newInstance(uid: Long, roomId: String): GSVoiceShareDialogFragment {
            return GSVoiceShareDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARGUMENT_UID, uid)
                    putString(ARGUMENT_ROOM_ID, roomId)
                }
            }
        }
    }

    // Read from the arguments on every access. It is null when no arguments exist, as after the
    // no-argument newInstance, and callers substitute an empty string.
    private val roomId: String?
        get() = arguments?.getString(ARGUMENT_ROOM_ID)

    // Falls back to 0 when the arguments are missing or have no uid.
    private val uid: Long
        get() = arguments?.getLong(ARGUMENT_UID) ?: 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is applied in onCreate because it must be set before onCreateDialog builds the
        // dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.UserThemeDialog)
    }


    // Emits one LoadList with the initial empty token, using the same list kind 2 that load-more
    // uses.
    override fun intents(): Observable<MviIntent>? {
        //首先加载一次列表
        return Observable.just(GSVoiceIntent.LoadList(pageToken, 2))
    }

    override fun render(state: PelneFenHalfScreenViewState) {
        when (state.effectState) {
            PelneFenHalfScreenViewState.EffectState.ShowLoading -> {
                loadingDialog.setCancelable(false)
                loadingDialog.setSubtitleText("正在处理...")
                loadingDialog.show()
            }
            PelneFenHalfScreenViewState.EffectState.ShowLoadingError -> {
                loadingAnimator.cancel()
                DialogUtils.dismissDialog(activity, loadingDialog)
                ToastUtils.show(state.data.errorMessage)
            }
            PelneFenHalfScreenViewState.EffectState.Share -> {
                DialogUtils.dismissDialog(activity, loadingDialog)
                state.data.shareInfo?.let { info ->
                    activity?.let {
                        GSShareUtils.share(it, info.target, info.url, info.title, info.desc, info.open_id, info.thumbnail, info.thumbnailBitmap)
                    }
                }
            }
            PelneFenHalfScreenViewState.EffectState.ShareToUser -> {
                DialogUtils.dismissDialog(activity, loadingDialog)

                // The row is found by the position echoed back from the ShareUser intent. Only
                // Selectable and Contact rows are marked checked and redrawn; any other row type
                // just gets the toast.
                val common = adapter.getItemAt(state.data.position)
               if( common is GSCommon.Selectable){
                   common.checked = true
                   adapter.notifyItemChanged(state.data.position)
               }else if( common is GSCommon.Contact){
                   common.checked = true
                   adapter.notifyItemChanged(state.data.position)
               }

                ToastUtils.show("分享成功")
            }
            else -> {
                DialogUtils.dismissDialog(activity, loadingDialog)
                // Any other effect is treated as a list result. The token is stored first so the
                // next load-more continues from this page.
                pageToken = state.data.nextPageToken
                if (isFresh) {
                    var items = state.data.items

                    if (items != null) {
                        // An empty first page gets a single EmptyItem placeholder row. A null list
                        // leaves the adapter unchanged.
                        if (items.isEmpty()) {
                            items.add(GSCommon.EmptyItem)
                        }
                        adapter.replaceAll(items)
                    }

                } else {
                    //刷新状态
                    loadingAnimator.cancel()
                    smart?.finishLoadMore(true)
                    var items = state.data.items
                    if (items != null) {
                        adapter.addAll(items)
                    }
                }

                // Load-more stays enabled only while the state reports more pages.
                smart?.setEnableLoadMore(state.data.hasMore)

            }
        }

    }
}
