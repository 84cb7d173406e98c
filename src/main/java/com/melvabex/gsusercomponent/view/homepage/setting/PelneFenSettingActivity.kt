/*
 * Shows settings for one other user, identified by a uid passed as an Intent extra, and lets the
 * viewer remove that user as a buddy or switch their blacklist state. intents() emits a single
 * load intent for the uid, and user clicks become intents pushed through intentPublisher. The view
 * model answers with view states that render() draws. Each state's effectState picks which part of
 * the screen to update, and every branch except ShowLoading dismisses the loading dialog.
 */
package com.melvabex.gsusercomponent.view.homepage.setting

import android.content.Context
import android.content.Intent
import android.view.View
import app.widget.DelayedLoadingDialog as LoadingDialog
import app.pelnefen.mapping.buddy.SettingViewModel as PelneFenSettingViewModel
import app.common.ui.ToastUtils
import app.common.util.DialogUtils
import app.user.clicks
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import app.tracking.PelneFenIntent
import com.melvabex.gsusercomponent.R
import com.melvabex.gsusercomponent.view.PelneFenViewState
import io.reactivex.Observable
import kotlinx.android.synthetic.main.user_activity_user_setting.*

class PelneFenSettingActivity : MviBaseActivity<PelneFenSettingViewModel, PelneFenIntent, PelneFenViewState>() {

    companion object {
        const val KEY_UID = "key_uid"

        /**
         * Callers use this so the uid arrives under KEY_UID, which bindData reads back.
         */
        fun start(context: Context, uid: Long) {
            context.startActivity(Intent(context, PelneFenSettingActivity::class.java).apply {
                putExtra(KEY_UID, uid)
            })
        }
    }

    // Created on first access, which may be a dismiss call before any show.
    private val dialog by lazy { LoadingDialog(this) }

    // -1 means no uid was passed; bindData replaces it from the launching Intent.
    var uid = -1L

    override fun layout() = R.layout.user_activity_user_setting

    // Builds one load intent from the uid held at the moment intents() is called, so uid must
    // already be read by then for a real id to be sent.
    override fun intents(): Observable<MviIntent> = Observable.just<MviIntent>(PelneFenIntent.LoadHomePageIntent(uid))

    override fun initView() {
    }

    override fun render(state: PelneFenViewState) {
        when (state.effectState) {
            PelneFenViewState.EffectState.ShowLoading -> {
                dialog.setCancelable(false)
                dialog.setSubtitleText("正在处理...")
                dialog.show()
            }
            PelneFenViewState.EffectState.ShowLoadingError -> {
                ToastUtils.show(state.data.loadingErrorMessage)
                DialogUtils.dismissDialog(this, dialog)
            }
            // Hides the delete option when the user is not a buddy and shows the returned tip only
            // in that case, e.g. isBuddy false gives GONE plus a long toast.
            PelneFenViewState.EffectState.Buddy -> {
                DialogUtils.dismissDialog(this, dialog)
                tv_delete.visibility = if (state.data.isBuddy) View.VISIBLE else View.GONE
                if (!state.data.isBuddy) {
                    ToastUtils.showLong(state.data.tip)
                }
            }
            // Shows the tip and sets the switch image to match the new blacklist flag.
            PelneFenViewState.EffectState.Black -> {
                DialogUtils.dismissDialog(this, dialog)
                ToastUtils.show(state.data.tip)
                if (state.data.isBlack) {
                    iv_switch.setImageResource(R.drawable.common_switch_on)
                } else {
                    iv_switch.setImageResource(R.drawable.common_switch_off)
                }
            }
            else -> {
                // Any other effect state redraws both the switch and the delete option from the
                // state data, without a toast.
                DialogUtils.dismissDialog(this, dialog)
                if (state.data.isBlack) {
                    iv_switch.setImageResource(R.drawable.common_switch_on)
                } else {
                    iv_switch.setImageResource(R.drawable.common_switch_off)
                }
                tv_delete.visibility = if (state.data.isBuddy) View.VISIBLE else View.GONE
            }
        }
    }

    override fun bindData() {
        uid = intent.getLongExtra(KEY_UID, -1)
        // A missing id only shows a toast; the click handlers below are still bound and would send
        // -1.
        if (uid == -1L) {
            ToastUtils.show("无id")
        }
        tv_delete.clicks().subscribe {
            intentPublisher.onNext(PelneFenIntent.DeleteBuddyIntent(uid))
        }
        // Toggles the blacklist state of the shown user
        iv_switch.clicks().subscribe(){
            // Reads the current viewState, so a blacklisted user (isBlack true) gets an
            // unblacklist intent and any other user gets a blacklist intent.
            if (viewState.data.isBlack) {
                intentPublisher.onNext(PelneFenIntent.UnblacklistIntent(uid))
            } else {
                intentPublisher.onNext(PelneFenIntent.BlacklistIntent(uid))
            }
        }
    }

}
