/*
 * Lets the user choose between two match groups, young and grown, and highlights the group held in
 * the current view state. Clicks publish SetMatchMode intents through the inherited
 * intentPublisher, and an initial Refresh intent requests the user. The view model answers with
 * view states that render() handles according to effectState. GroupCheck either asks for real-name
 * certification or writes the group into the SDK's cached user info and publishes ShowSuccess.
 * SaveInfo publishes Refresh again, so the selection is redrawn from a new state.
 */
package com.melvabex.gsusercomponent.view.setting

import android.graphics.Color
import app.ui.dialog3.LoadingDialog
import com.melvabex.gs.repository.data.user.GameMatchMode
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import app.tracking.PelneFenIntent
import com.melvabex.gsusercomponent.R
import com.melvabex.gsusercomponent.view.PelneFenViewState
import app.user.effect.save.UserEditViewModel as PelneFenEditViewModel
import app.user.mapper.GameMatchModeConverter
import app.common.ui.ToastUtils
import app.ui.effect.addClickScale
import app.user.rx.RxView as ViewClickObservable
import app.common.util.DialogUtils
import app.ui.dialog.TwoButtonDialog
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_game_match_mode_layout.*
import org.koin.android.ext.android.inject

class GSMatchGroupActivity : MviBaseActivity<PelneFenEditViewModel, PelneFenIntent, PelneFenViewState>(){

    /**
     * Built on the first ShowLoading; the ShowLoadingError and GroupCheck branches dismiss this
     * same instance.
     */
    private val dialog: LoadingDialog by lazy { LoadingDialog(this@GSMatchGroupActivity) }

    private val jumpService: SGJumpService by inject()

    override fun initView() {
        young?.addClickScale()
        grown?.addClickScale()
        // Each click sends the mode's num value. The selection is not changed here; it is redrawn
        // only when a NONE state arrives.
        ViewClickObservable.clicks(young).subscribe {
            intentPublisher.onNext(PelneFenIntent.SetMatchMode(GameMatchMode.YOUNG.num))
        }
        ViewClickObservable.clicks(grown).subscribe {
            intentPublisher.onNext(PelneFenIntent.SetMatchMode(GameMatchMode.GROWN.num))
        }
    }

    /**
     * Emits a single Refresh, so the first state rendered describes the current user.
     */
    override fun intents(): Observable<MviIntent>? {
        return Observable.just(PelneFenIntent.Refresh)
    }

    override fun layout(): Int {
        return R.layout.activity_game_match_mode_layout
    }

    override fun render(state: PelneFenViewState) {
        when (state.effectState) {
            PelneFenViewState.EffectState.ShowLoading -> {
                dialog.setCancelable(false)
                dialog.setSubtitleText("正在处理...")
                dialog.show()
            }
            PelneFenViewState.EffectState.ShowLoadingError -> {
                DialogUtils.dismissDialog(this@GSMatchGroupActivity, dialog)
                ToastUtils.show(state.user.errorMessage)
            }
            PelneFenViewState.EffectState.NONE -> {
                // Selects one of the two views, or neither, from state.user.game?.matchGroup, so a
                // repeated NONE state redraws the same result.
                when (GameMatchModeConverter.toMatchMode(state.user.game?.matchGroup)) {

                    GameMatchMode.NONE -> {
                        young?.setSelected(false)
                        grown?.setSelected(false)
                    }
                    GameMatchMode.YOUNG ->  {
                        young?.setSelected(true)
                        grown?.setSelected(false)
                    }
                    GameMatchMode.GROWN -> {
                        young?.setSelected(false)
                        grown?.setSelected(true)
                    }
                }
            }
            PelneFenViewState.EffectState.GroupCheck -> {
                DialogUtils.dismissDialog(this@GSMatchGroupActivity, dialog)
                // Values other than 0 and 1 only dismiss the loading dialog and show nothing else.
                when (state.user.realNameStatus) {
                    // 1: the account has not passed real-name verification yet
                    1 -> {
                        val confirmDialog = TwoButtonDialog(this@GSMatchGroupActivity)
                        confirmDialog.setTitle("实名认证")
                        confirmDialog.setContentText("当前账号未进行实名认证，实名认证后可使用成人组队")

                        confirmDialog.setCancelText("取消")
                        confirmDialog.setConfirmText("去认证")
                        confirmDialog.setConfirmTextColor(Color.parseColor("#FC7D05"))

                        confirmDialog.setOnBtnClickListener(object : TwoButtonDialog.SimpleButtonListener {
                            override fun onConfirm(confirmDialog: TwoButtonDialog?) {
                                // Confirming only opens the certification screen. No SetMatchMode
                                // is sent again, so the match group stays unchanged until the user
                                // taps again.
                                jumpService.openCertificationCheck(this@GSMatchGroupActivity)
                                confirmDialog?.dismiss()
                            }

                            override fun onCancel(confirmDialog: TwoButtonDialog?) {
                                confirmDialog?.dismiss()
                            }
                        })
                        confirmDialog.show()
                    }

                    0 -> {
                        // This reads state.user.matchGroup rather than the game field used for
                        // display. Any result other than YOUNG or GROWN is stored as NONE.num. For
                        // example, GROWN becomes GROWN.num.
                        val mode = GameMatchModeConverter.toMatchMode(state.user.matchGroup)
                        val num = when (mode) {
                            GameMatchMode.YOUNG -> GameMatchMode.YOUNG.num
                            GameMatchMode.GROWN -> GameMatchMode.GROWN.num
                            else -> GameMatchMode.NONE.num
                        }

                        // When userInfo or its profile is null, the assignment is skipped, but
                        // ShowSuccess is still published with that possibly null info.
                        val pelneFenInfo = PelneFenSdk.getInstance().userInfo
                        pelneFenInfo?.profile?.match_group = num
                        intentPublisher.onNext(PelneFenIntent.ShowSuccess("修改成功", pelneFenInfo))
                    }
                }
            }
            PelneFenViewState.EffectState.SaveInfo -> {
                // The Refresh fetches state again after a save, so the NONE branch redraws the
                // selected group. The SDK's phone value is then copied into phone2.
                intentPublisher.onNext(PelneFenIntent.Refresh)
                PelneFenSdk.getInstance().phone2.value = PelneFenSdk.getInstance().phone
            }
            else -> {}
        }
    }

    /**
     * Left empty; all state arrives through render().
     */
    override fun bindData() {

    }
}
