/*
 * Shows a settings screen for one conversation, reached through the start helpers with a target
 * id, a conversation type and an optional name. When it opens, it loads the target's profile for
 * the portrait and gender icon, and it hides or shows rows based on the conversation type. It
 * wires the do-not-disturb checkbox and the blacklist toggle to SingleChatMoreViewModel, and it
 * mirrors that view model's LiveData back into the views. The blacklist state is checked again on
 * every resume, and the profile request is disposed on destroy.
 */
package com.melvabex.imbizcomponent.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.AppContext
import app.log.Logger
import app.user.source.PelneFenRepository
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gsbasecomponent.mvvm.BaseMvvmActivity
import com.melvabex.gsbasecomponent.ui.host.ActivityProvider
import app.common.ui.ContextUtils
import com.melvabex.base.utils.ext.choose
import com.melvabex.gsbasecomponent.util.observer.SafeObserver
import app.common.ui.util.statusbar.StatusBarUtils
import com.melvabex.gscommoncomponent.dialog.DialogUtils
import app.ui.dialog.TwoButtonDialog
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import app.user.UserManager
import com.melvabex.gscommoncomponent.util.view.rxClick
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.imbizcomponent.R
import app.contact.ContactChangeManager
import dalmelia.viewmodel.SingleChatMoreViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject

open class SingleChatMoreActivity : BaseMvvmActivity<SingleChatMoreViewModel>() {

    private val mPelneFenRepository: PelneFenRepository by inject()

    private val jumpService: SGJumpService by inject()

    /**
     * Holds the profile request from initActivity so onDestroy can cancel it before its callback
     * touches views that are gone.
     */
    private var homeDisposable: Disposable? = null

    /**
     * Set to true only while the disturb observer writes the checkbox, so the change listener can
     * tell a programmatic update from a user tap.
     */
    private var settingDisturbState = false

    var targetId = -1L

    var name: String? = ""

    var conversationType = -1
    /**
     * Read once when the activity is built. If there is no user model, this falls back to 0L, and
     * that value is passed to every disturb call.
     */
    val uid: Long = (UserManager.getInstance()?.userModel as PelneFenInfo?)?.uid ?: 0L

    private fun getBlackVisibility(): Int =
        getSingleVisibility()


    /**
     * Example: type 1 gives GONE, while type 2 or -1 gives VISIBLE.
     */
    private fun getGroupVisibility(): Int =
         if(conversationType == 1){ View.GONE }else{ View.VISIBLE }


    /**
     * Only type 2 hides these rows, so type 1 and -1 (the type used when the extra is absent) both
     * give VISIBLE. The blacklist and user-row visibility follow this through getBlackVisibility.
     */
    private fun getSingleVisibility() =
    if(conversationType == 1){ View.VISIBLE }else{
        if(conversationType == 2) View.GONE else View.VISIBLE
    }

    override fun getLayoutId(): Int = R.layout.activity_single_chat_more_layout


    @SuppressLint("CheckResult")
    override fun initActivity() {
        StatusBarUtils.setStatusBarMode(window,true)
        // Both start helpers put targetId, but a missing extra falls back to -1, and the check
        // below closes the screen in that case.
        targetId = intent.getLongExtra(targetIdKey,-1)
        // Null when the screen was opened with the three-argument start, which leaves the name
        // label empty.
        name = intent.getStringExtra(nameKey)
        conversationType = intent.getIntExtra("conversationType",-1)
        // nothing to show without a target id
        if(targetId.toInt()== -1){
            finish()
            return
        }
        findViewById<TextView>(R.id.tvName).text = name
        // Loads the profile on the IO scheduler and applies it on the main thread. Errors are only
        // logged, so the portrait and icon then keep their layout defaults.
        homeDisposable = mPelneFenRepository.getHomePge(PelneFenAction.GetUserHomeAction(targetId)).subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe ({
            findViewById<TextView>(R.id.tvName).setCompoundDrawablesWithIntrinsicBounds(null,null,
                AppContext.getContext().getDrawable(choose(R.drawable.common_icon_nv,R.drawable.common_icon_nan) {
                    it.user.gender == 2
                }),null)
            val id = it?.user?.portrait?: ""
            findViewById<SGPortraitView>(R.id.portrait).load(id)
        }, {
            Logger.error("SingleChatMore", it.message)
        })
        findViewById<Group>(R.id.disturb_group).visibility = getGroupVisibility()
        findViewById<TextView>(R.id.text_black_list_title).visibility = getBlackVisibility()
        findViewById<ImageView>(R.id.black_list_action).visibility = getBlackVisibility()
        // Asks the view model for the current disturb setting. The answer arrives through
        // isOpenDisturb below.
        viewModel.selectDisturbState(uid,targetId,conversationType)
        viewModel.isInBlackList.observe(this, Observer {
            findViewById<ImageView>(R.id.black_list_action)?.tag = it
        })
        findViewById<ConstraintLayout>(R.id.user_container).rxClick.subscribe {
            jumpService.openHomepageFrom(this,"from_im_internal", targetId, targetId, 0L, 0)
        }
        findViewById<ViewGroup>(R.id.user_container).visibility = getBlackVisibility()
        // Writing isChecked fires the change listener. The flag around it makes that listener
        // return early, so loading the state does not send a request back.
        viewModel.isOpenDisturb.observe(this, Observer {
            settingDisturbState = true
            findViewById<CheckBox>(R.id.disturb_action).isChecked =  it?.data ?: false
            settingDisturbState = false
        })
        // Only user taps reach the view model here. The reason string ("no_disturbing" or empty)
        // comes back as the first value of disturbAction.
        findViewById<CheckBox>(R.id.disturb_action)?.setOnCheckedChangeListener { _, isChecked ->
            if(settingDisturbState) return@setOnCheckedChangeListener
            if(isChecked){
                viewModel.closeDisturb(uid,targetId,"no_disturbing",conversationType)
            }else{
                viewModel.openDisturb(uid,targetId,"",conversationType)
            }
        }
        findViewById<ImageView>(R.id.black_list_action).rxClick.subscribe {
            val blackActionView = findViewById<ImageView>(R.id.black_list_action)
            // isSelected mirrors the current blacklist state. When it is selected, the tap removes
            // the user at once; otherwise a confirmation dialog is shown first.
            if (blackActionView.isSelected){
                viewModel.unPullInBlackList(targetId)
            }else{
                DialogUtils.showTwoButton(
                    this,
                    "添加黑名单",
                    AppContext.getString(R.string.pull_black_list),
                    AppContext.getString(R.string.global_cancel),
                    AppContext.getString(R.string.confirm),
                    object : TwoButtonDialog.SimpleButtonListener {
                        override fun onConfirm(d: TwoButtonDialog?) {
                            viewModel.pullInBlackList(targetId)
                        }

                        // Cancelling leaves the user off the list, so the toggle is reset to
                        // unselected.
                        override fun onCancel(d: TwoButtonDialog?) {
                            val blackActionView = findViewById<ImageView>(R.id.black_list_action)
                            blackActionView.isSelected = false
                        }
                    })

            }

        }
        StatusBarUtils.setStatusBarMode(window,true)
        // Result of checkinInBlackList from onResume. An error clears the toggle instead of
        // leaving it in an older state.
        viewModel.isInBlackList.observe(this,object : SafeObserver<Boolean>(ActivityProvider(this@SingleChatMoreActivity)){
            override fun onSuccess(t: Boolean?) {
                super.onSuccess(t)
                val blackActionView = findViewById<ImageView>(R.id.black_list_action)
                blackActionView.isSelected = t!!
            }

            override fun onError(errorMessage: String?) {
                super.onError(errorMessage)
                val blackActionView = findViewById<ImageView>(R.id.black_list_action)
                blackActionView.isSelected = false
            }
        })
        viewModel.blackListAction.observe(this,object : SafeObserver<Pair<String, Boolean>>(ActivityProvider(this@SingleChatMoreActivity)){
            override fun onSuccess(t: Pair<String, Boolean>?) {
                super.onSuccess(t)
                // "in" is the add result and "out" is the remove result. For "out", the flag is
                // inverted, so a true result leaves the toggle unselected.
                when(t?.first){
                    "in" -> {
                        val blackActionView = findViewById<ImageView>(R.id.black_list_action)
                        blackActionView.isSelected = t.second
                    }
                    "out" -> {
                        val blackActionView = findViewById<ImageView>(R.id.black_list_action)
                        blackActionView.isSelected = t.second.not()
                    }
                }
                // Whichever branch ran, the toggle's final state decides the entry: selected
                // records the target with code 3, and otherwise the entry is removed.
                val blackActionView = findViewById<ImageView>(R.id.black_list_action)
                if(blackActionView.isSelected){
                    ContactChangeManager.addContactChangedInfo(targetId,3)
                }else{
                    ContactChangeManager.removeContactChangedInfo(targetId)
                }
            }
        })
        viewModel.disturbAction.observe(this,object :SafeObserver<Pair<String,Boolean>>(ActivityProvider(this@SingleChatMoreActivity)){
            override fun onSuccess(t: Pair<String, Boolean>?) {
                super.onSuccess(t)
                // Example: ("", true) sets isSelected to false, and ("no_disturbing", true) sets
                // it to true. Any other key leaves the checkbox untouched.
                when(t?.first){
                    "no_disturbing"->{
                        findViewById<CheckBox>(R.id.disturb_action).isSelected = t.second
                    }
                    ""->{
                        findViewById<CheckBox>(R.id.disturb_action).isSelected =  t.second.not()
                    }
                }
            }

        })
        findViewById<TextView>(R.id.text_report_title).rxClick.subscribe {
            ImReportActivity.start(this,targetId,conversationType)
        }
        findViewById<ImageView>(R.id.icon_back).rxClick.subscribe {
            finish()
        }


    }

    /**
     * Left empty, because all observers are registered in initActivity.
     */
    override fun subscribe() {

    }

    override fun onDestroy() {
        super.onDestroy()
        homeDisposable?.dispose()
        // Releases the view model's work after the activity itself has been torn down.
        viewModel?.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so a blacklist change made elsewhere shows up here
        // through the isInBlackList observer.
        viewModel.checkinInBlackList(targetId)
    }

    override fun createViewModel(): SingleChatMoreViewModel {
        return ViewModelProvider(this).get(SingleChatMoreViewModel::class.java)
    }

    companion object {
        const val targetIdKey = "targetId"
        const val nameKey  = "name"
        /**
         * Does not pass a name, so the name label stays empty.
         */
        fun start(context: Context,targetId:Long,conversationType:Int){
            val intent = Intent(context,SingleChatMoreActivity::class.java)
            intent.putExtra(targetIdKey,targetId)
            intent.putExtra("conversationType",conversationType)
            // The activity is launched through ContextUtils.startSafely rather than by calling
            // startActivity on the context directly.
            ContextUtils.startSafely(context,intent)
        }
        fun start(context: Context,targetId: Long, conversationType: Int, name: String){
            val intent = Intent(context,SingleChatMoreActivity::class.java)
            intent.putExtra(targetIdKey,targetId)
            intent.putExtra("conversationType",conversationType)
            intent.putExtra(nameKey,name)
            ContextUtils.startSafely(context,intent)
        }
    }
}
