/*
 * Shows a settings screen for one user, whose uid is passed through start, and drives it with MVI
 * intents and view states. intents() supplies only the initial intent; bindData pushes delete and
 * switch intents into intentSubject on clicks. render turns each state into an error toast, a
 * loading dialog, or the switch image and delete button visibility.
 */
package com.melvabex.gsusercomponent.view.setting

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.quavatro.ingkee.base.ui.dialog.LoadingDialog
import com.melvabex.gs.repository.mvi.InitialIntent
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gscommoncomponent.util.rx.RxClick.click
import com.melvabex.gsbasecomponent.utils.ToastUtil
import com.melvabex.gsusercomponent.PelneFenIntent
import com.melvabex.gsusercomponent.R
import io.reactivex.Observable

class PelneFenSettingActivity : MviBaseActivity<PelneFenSettingViewModel, PelneFenIntent, PelneFenSettingViewState>() {
    private val dialog: LoadingDialog by lazy { LoadingDialog(this) }

    companion object {
        const val uidExtraKey = "key_uid"

        fun start(context: Context, uid: Long) {
            val intent=Intent(context,PelneFenSettingActivity::class.java)
            intent.putExtra(uidExtraKey, uid)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        findViewById<View>(R.id.setting_title).findViewById<TextView>(R.id.include_tv_title).text = "设置"
        // The back icon in the included title bar just closes the screen.
        click(findViewById<View>(R.id.include_iv_back)).subscribe {
            finish()
        }
    }

    override fun layout(): Int = R.layout.user_activity_setting

    override fun intents(): Observable<MviIntent> {
        return Observable.just(InitialIntent)
    }

    /**
     * -1 marks a missing uid.
     */
    var uid = -1L
    override fun bindData() {
        uid = intent.getLongExtra(uidExtraKey, -1)
        // A missing extra only shows a toast; the click handlers are still wired, so their intents
        // carry -1.
        if (uid == -1L) {
            Toast.makeText(this, "无id", Toast.LENGTH_SHORT).show()
        }
        click(findViewById<TextView>(R.id.tv_delete)).subscribe {
            intentSubject.onNext(PelneFenIntent.DeleteUser(uid))
        }
        click(findViewById<ImageView>(R.id.iv_switch)).subscribe {
            // The toggle direction comes from the last rendered state; before any state arrives,
            // currentState is null and a click sends OpenSwitch.
            val state = currentState
            if (state?.isSwitchOn == true) {
                intentSubject.onNext(PelneFenIntent.CloseSwitch(uid))
            } else {
                intentSubject.onNext(PelneFenIntent.OpenSwitch(uid))
            }
        }
    }

    /**
     * Checks run in a fixed order: error, then loading, then content. A state with both isError
     * and isLoading true shows only the toast and dismisses the dialog.
     */
    override fun render(state: PelneFenSettingViewState) {
        val error=state.isError
        if(error){
            Toast.makeText(this, state.message, Toast.LENGTH_SHORT).show()
            dialog.dismissDelayed(300)
            return
        }
        val loading=state.isLoading
        if(loading){
            // The dialog can't be cancelled while a request is in progress, and returning here
            // leaves the switch and delete views unchanged.
            dialog.setCancelable(false)
            dialog.setLoadingText("正在处理...")
            dialog.show()
            return
        }
        // A content state dismisses any loading dialog before updating the switch image and the
        // delete button.
        dialog.dismissDelayed(300)
        val switchState=state.isSwitchOn
        if(switchState){
            findViewById<ImageView>(R.id.iv_switch).setImageResource(R.drawable.common_switch_on)
        }else{
            findViewById<ImageView>(R.id.iv_switch).setImageResource(R.drawable.common_switch_off)
        }
        val deleteState=state.isDeleteVisible
        findViewById<TextView>(R.id.tv_delete).visibility= if(deleteState)View.VISIBLE else View.GONE
        // An extra toast reuses the same message field as the error path.
        if(state.isShowToast){
            ToastUtil.show(state.message)
        }
    }
}
