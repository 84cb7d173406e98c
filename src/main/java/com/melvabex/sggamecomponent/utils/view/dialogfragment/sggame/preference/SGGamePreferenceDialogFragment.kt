/*
 * Lets the user pick one of two match groups, optionally tick a checkbox, and confirm, then starts
 * the game through a callback supplied by whoever showed the dialog. initView first seeds the
 * selection from the stored user profile, and clicks on the two group views keep exactly one of
 * them selected. A confirm click must pass a network check and a selection check before a
 * MatchGroupIntent goes out through intentPublisher. Results come back to render as view states.
 * On success render saves the group into the profile, runs the callback and dismisses; otherwise
 * it shows an error toast or asks for real-name certification.
 */
package com.melvabex.sggamecomponent.utils.view.dialogfragment.sggame.preference

import app.ui.dialog.dismissOnStartIfRestored
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import app.ui.dialog3.LoadingDialog
import app.device.DensityUtil
import app.base.AppContext
import com.melvabex.gs.repository.data.user.GameMatchMode
import app.user.mapper.GameMatchModeConverter
import com.melvabex.gs.repository.mvi.MviBaseDialogFragment
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gsbasecomponent.network.NetworkStateManager
import app.common.ui.ToastUtils
import com.melvabex.gscommoncomponent.EventTracker
import app.common.util.DialogUtils
import app.ui.effect.addClickScale
import com.melvabex.gscommoncomponent.service.SGJumpService
import app.user.UserManager
import com.melvabex.gscommoncomponent.ext.rx.clicks
import app.ui.dialog.TwoButtonDialog
import app.track.TormeRelIntent
import app.track.GameTrackReporter
import com.melvabex.sggamecomponent.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.dialog_fragment_game_preference_layout.*
import org.koin.android.ext.android.inject

/**
 * 游戏偏好弹窗
 */
class SGGamePreferenceDialogFragment() :
    MviBaseDialogFragment<SGGamePreferenceViewModel, TormeRelIntent, SGGamePreferenceViewState>() {

    private var mView: View? = null
    /**
     * Invoked only once the returned groupType is 0, right before the dialog dismisses itself.
     */
    private var startGame: () -> Unit = {}
    /**
     * Created on first access in render, so it takes the activity the fragment has then rather
     * than at construction, when a fragment has no activity yet.
     */
    private val loadingDialog by lazy { LoadingDialog(activity) }

    private val jumpService by inject<SGJumpService>()

    /**
     * The system recreates fragments through the no-arg constructor, so after recreation startGame
     * stays the empty lambda; such a dialog is closed when it starts.
     */
    constructor(startGame: () -> Unit) : this() {
        this.startGame = startGame
    }

    /**
     * A missing view counts as unselected, so if both group views are null the check fails and the
     * toast is shown.
     */
    private fun checkSelect(): Boolean {
        if (young?.isSelected != true && grown?.isSelected != true) {
            ToastUtils.show("请先选择游戏分组")
            return false
        }
        return true
    }

    /**
     * Young wins if both were selected, though the click handlers never allow that; NONE is
     * unreachable from the start flow because checkSelect runs first.
     */
    private fun getMatchGroup() =
        when {
            young?.isSelected == true -> GameMatchMode.YOUNG.num
            grown?.isSelected == true -> GameMatchMode.GROWN.num
            else -> GameMatchMode.NONE.num
        }

    /**
     * With no view-driven intent stream, every intent is pushed by hand through
     * intentPublisher.onNext.
     */
    override fun intents(): Observable<MviIntent>? = null

    override fun layout(): Int =
        R.layout.dialog_fragment_game_preference_layout

    override fun initView() {
        GameTrackReporter.reportModeChooseExposure()

        // Seeding before the click subscriptions means a user with a stored group can press start
        // at once, without choosing again.
        refeshSelectStatus()

        //年轻化
        young.clicks().subscribe {
            // Clearing the other group keeps one choice for getMatchGroup; marking start_game
            // selected only changes its look, because start clicks are gated by checkSelect, not
            // by this flag.
            young?.isSelected = true
            grown?.isSelected = false
            start_game?.isSelected = true
            GameTrackReporter.reportModeChooseClick("adolescence")
        }
        //成熟化
        grown.clicks().subscribe {
            young?.isSelected = false
            grown?.isSelected = true
            start_game?.isSelected = true
            GameTrackReporter.reportModeChooseClick("adult")
        }

        young?.addClickScale()
        grown?.addClickScale()

        next_tip.setOnClickListener {
            // This toggle is read only in render on success, where it decides whether
            // NextTipSelected is sent.
            next_tip.isSelected = !next_tip.isSelected
        }

        // The confirm click is tracked on every press, even those later rejected. The network
        // check runs before the selection check, so with no group chosen and a poor network only
        // the network toast appears.
        start_game
            .clicks()
            .filter {
                GameTrackReporter.reportModeChooseClick("confirm")
                neWorkTip()
            }
            .filter {
                checkSelect()
            }
            .subscribe {

                intentPublisher.onNext(TormeRelIntent.MatchGroupIntent(getMatchGroup()))
            }
    }

    /**
     * Shows a toast and returns false when the network state reports 1 (poor network).
     */
    fun neWorkTip(): Boolean {
        // A missing state or null value is treated as a usable network.
        val networkState = NetworkStateManager.getNetworkState()?.value
        if (networkState != null && networkState == 1) {
            ToastUtils.show("您的网络状况不佳，请检查网络后重试")
            return false
        }
        return true
    }

    override fun bindData() {
    }

    private fun refeshSelectStatus() {
        // The profile lookup is null-safe, so with no user or profile the converter receives null.
        when (GameMatchModeConverter.toMatchMode(
            UserManager.getInstance()?.userModel?.profile?.match_group
        )) {
            GameMatchMode.NONE -> {
                young?.isSelected = false
                grown?.isSelected = false
                start_game?.isSelected = false
            }
            GameMatchMode.YOUNG -> {
                young?.isSelected = true
                grown?.isSelected = false
                start_game?.isSelected = true
            }
            GameMatchMode.GROWN -> {
                young?.isSelected = false
                grown?.isSelected = true
                start_game?.isSelected = true
            }
        }
    }

    override fun render(state: SGGamePreferenceViewState) {
        // Any other effect state leaves the view unchanged.
        when (state.effectState) {
            SGGamePreferenceViewState.EffectState.ShowLoading -> {
                loadingDialog.setCancelable(false)
                loadingDialog.setSubtitleText("正在处理...")
                loadingDialog.show()
            }
            SGGamePreferenceViewState.EffectState.ShowLoadingError -> {
                DialogUtils.dismissDialog(activity, loadingDialog)
                ToastUtils.show(state.result.message)
            }
            SGGamePreferenceViewState.EffectState.GroupCheck -> {
                DialogUtils.dismissDialog(activity, loadingDialog)
                // Any groupType other than 0 or 1 only closes the loading dialog.
                when (state.result.groupType) {
                    0 -> {
                        val info = UserManager.getInstance().userModel
                        // The group is written into the cached profile first, so the
                        // UserInfoUpdate that follows carries it; if userModel is null, null is
                        // sent as the info.
                        info?.profile?.match_group = state.result.matchGroup
                        intentPublisher.onNext(TormeRelIntent.UserInfoUpdate("", info))
                        if (next_tip?.isSelected == true) {
                            // The order is NextTipSelected, then MatchDone, then the callback, and
                            // only then the dismissal.
                            intentPublisher.onNext(TormeRelIntent.NextTipSelected)
                        }
                        intentPublisher.onNext(TormeRelIntent.MatchDone)
                        startGame()
                        dismiss()
                    }
                    1 -> {
                        EventTracker.track("game")
                        // This prompt opens over the preference dialog, which stays open, so after
                        // certifying the user can confirm again.
                        val twoButtonDialog = TwoButtonDialog(activity)
                        twoButtonDialog.setTitle("实名认证")
                        twoButtonDialog.setContentText("当前账号未进行实名认证，实名认证后可使用成人组队")
                        twoButtonDialog.setCancelText("取消")
                        twoButtonDialog.setConfirmText("去认证")
                        twoButtonDialog.setConfirmTextColor(Color.parseColor("#FC7D05"))
                        twoButtonDialog.setOnBtnClickListener(object :
                            TwoButtonDialog.SimpleButtonListener {
                            override fun onConfirm(dialog: TwoButtonDialog?) {
                                EventTracker.track("game", "yes")
                                activity?.run {
                                    jumpService.openCertificationCheck(this)
                                }
                                dialog?.dismiss()
                            }

                            override fun onCancel(dialog: TwoButtonDialog?) {
                                EventTracker.track("game", "no")
                                dialog?.dismiss()
                            }
                        })
                        twoButtonDialog.show()

                    }

                }
            }
            else -> {}
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dismissOnStartIfRestored(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // The width is the screen width minus 61dp in pixels; for example, a 1080px screen at
        // density 3 gives 1080 − 183 = 897px. The height wraps the content.
        if (dialog != null && dialog.window != null) {
            val layoutParams = dialog!!.window?.attributes
            layoutParams?.width =
                DensityUtil.screenWidth(AppContext.getContext()) - DensityUtil.dp2px(
                    AppContext.getContext(),
                    61f
                )
            layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog!!.window?.attributes = layoutParams
        }
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A window feature has to be requested before the dialog gets its content view, so this
        // cannot move to onStart.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // This applies the same sizing that onStart applies again each time the dialog starts.
        if (dialog != null && dialog.window != null) {
            val layoutParams = dialog!!.window?.attributes
            layoutParams?.width =
                DensityUtil.screenWidth(AppContext.getContext()) - DensityUtil.dp2px(
                    AppContext.getContext(),
                    61f
                )
            layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog!!.window?.attributes = layoutParams
        }
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The action becomes startGame through the secondary constructor, and the fixed tag is the
         * name the manager records the fragment under.
         */
        fun show(manager: FragmentManager, action: () -> Unit) {
            val dialogFragment = SGGamePreferenceDialogFragment(action)
            dialogFragment.show(manager, "SGGamePreferenceDialogFragment")
        }
    }
}
