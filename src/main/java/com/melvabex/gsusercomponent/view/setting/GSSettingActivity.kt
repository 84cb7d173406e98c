/*
 * A settings screen that gives a list of rows their titles and tap actions, opening other
 * activities or web pages through the jump service. It runs on the MVI base: intents() emits one
 * Load, bindData pushes more Load intents into intentPublisher, and render() turns each resulting
 * view state into a loading dialog, an error toast or the match-group label. A confirmed logout
 * and an app-module environment change both send the user to login and log out the user SDK, the
 * common service and IM, and unregister push. The activity registers itself with
 * EnvironmentSwitcher in initView and removes itself in onDestroy.
 */
package com.melvabex.gsusercomponent.view.setting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import app.atom.core.AtomSdk as AtomManager
import app.ui.dialog3.LoadingDialog
import com.obronix.common.baselibcomponent.util.LiveCommonStorage
import com.obronix.common.core.api.NvwaCommonService
import com.obronix.common.core.api.NvwaConfigBuilder
import com.zenbetec.environmentswitcher.EnvironmentSwitchActivity
import com.zenbetec.environmentswitcher.EnvironmentSwitcher
import com.zenbetec.environmentswitcher.bean.EnvironmentBean
import com.zenbetec.environmentswitcher.bean.ModuleBean
import com.zenbetec.environmentswitcher.listener.OnEnvironmentChangeListener
import app.device.KeyboardUtils
import app.common.ui.ModeHolder
import app.common.ui.ToastUtils
import com.melvabex.gs.repository.data.user.GameMatchMode
import app.user.mapper.GameMatchModeConverter
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.source.sdk.GDLocationManager
import analytics.AnalyticsHelper
import com.melvabex.gscommoncomponent.dialog.DialogUtils as DialogFactory
import app.ui.dialog.TwoButtonDialog
import app.push.SGPushManager as PushManager
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.ext.rx.clicks
import com.melvabex.gscommoncomponent.service.SGConfig
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.setting.BlackListActivity
import app.common.util.DialogUtils
import app.tracking.PelneFenIntent
import com.melvabex.gsusercomponent.R
import com.melvabex.gsusercomponent.view.PelneFenViewState
import app.user.effect.PelneFenViewModel

import app.service.ServiceLocator.InstanceHolder as ServiceLocator
import app.im.ImServiceLocator

import io.reactivex.Observable

import org.koin.android.ext.android.getKoin

import kotlin.LazyThreadSafetyMode

/**
 * Implements OnEnvironmentChangeListener so EnvironmentSwitcher can call onEnvironmentChanged
 * while this screen is registered.
 */
@Route(path = "/user/setting")
class GSSettingActivity : MviBaseActivity<PelneFenViewModel, PelneFenIntent, PelneFenViewState>(),
    OnEnvironmentChangeListener {


    /**
     * Resolved from Koin on first use; NONE mode skips locking, so the first access is expected to
     * come from a single thread.
     */
    private val service: SGJumpService by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<SGJumpService>() }


    /**
     * Seeds the intent stream with a single Load; later reloads arrive through intentPublisher in
     * bindData.
     */
    override fun intents(): Observable<MviIntent> {
        return Observable.just(PelneFenIntent.Load)

    }

    override fun bindData() {
        // Each emission of the SDK's phone LiveData asks for a reload, including the current value
        // LiveData delivers to a newly active observer; with the safe calls nothing is observed
        // when getInstance() returns null.
        PelneFenSdk.getInstance()?.phoneLiveData?.observe(this@GSSettingActivity, Observer {
            intentPublisher.onNext(PelneFenIntent.Load)

        })
    }

    override fun initView() {
        // Paired with the removal in onDestroy so the switcher stops calling back into this
        // activity.
        EnvironmentSwitcher.addOnEnvironmentChangeListener(this@GSSettingActivity)

        // Every row includes its own tv_title, so each title is set by searching inside that row's
        // container; user_6 is handled separately below.
        findViewById<View>(R.id.user_1).findViewById<TextView>(R.id.tv_title).text = "账户与安全"
        findViewById<View>(R.id.user_2).findViewById<TextView>(R.id.tv_title).text = "黑名单"
        findViewById<View>(R.id.user_3).findViewById<TextView>(R.id.tv_title).text = "建议与反馈"
        findViewById<View>(R.id.user_4).findViewById<TextView>(R.id.tv_title).text = "隐私政策"
        findViewById<View>(R.id.user_5).findViewById<TextView>(R.id.tv_title).text = "关于我们"
        findViewById<View>(R.id.user_7).findViewById<TextView>(R.id.tv_title).text = "青少年模式"
        findViewById<View>(R.id.user_8).findViewById<TextView>(R.id.tv_title).text = "匹配分组"
        findViewById<View>(R.id.user_9).findViewById<TextView>(R.id.tv_title).text = "儿童隐私政策"
        findViewById<View>(R.id.user_10).findViewById<TextView>(R.id.tv_title).text = "充值协议"

        // clicks() turns taps into a stream, and each subscription runs its action once per tap.
        findViewById<View>(R.id.user_7).clicks().subscribe { service.openYouth(this) }
        findViewById<View>(R.id.user_9).clicks().subscribe {
            service.openWebActivity(
                this,
                SGConfig.H5.childPrivacyPolicyUrl()
            )
        }
        findViewById<View>(R.id.user_10).clicks().subscribe {
            service.openWebActivity(
                this,
                SGConfig.H5.rechargeAgreementUrl()
            )

        }
        // Account, blacklist and match group open as explicit activities, while the other rows
        // open web pages through the jump service.
        findViewById<View>(R.id.user_1).clicks().subscribe {
            startActivity(
                Intent(
                    this,
                    GSAccountAndSecurityActivity::class.java
                )
            )
        }
        findViewById<View>(R.id.user_2).clicks().subscribe {
            startActivity(
                Intent(
                    this,
                    BlackListActivity::class.java
                )
            )
        }
        findViewById<View>(R.id.user_8).clicks().subscribe {
            startActivity(
                Intent(
                    this,
                    GSMatchGroupActivity::class.java
                )
            )
        }
        findViewById<View>(R.id.user_3).clicks().subscribe {
            service.openWebActivity(
                this,
                SGConfig.H5.feedbackUrl()
            )
        }
        findViewById<View>(R.id.user_4).clicks().subscribe {

            service.openWebActivity(this, SGConfig.H5.privacyPolicyUrl())
        }

        findViewById<View>(R.id.user_5).clicks().subscribe {
            service.openWebActivity(this, SGConfig.H5.aboutUsUrl())
        }

        findViewById<TextView>(R.id.tv_logout).clicks().subscribe {

            // The dialog only confirms; all logout work happens in onConfirm.
            DialogFactory.showTwoButton(this, "确定退出登录?", "取消", "退出",
                object : TwoButtonDialog.SimpleButtonListener {
                    override fun onConfirm(twoButtonDialog: TwoButtonDialog?) {
                        // Teardown order: go to login, stop location, log out the user SDK, the
                        // common service and IM, then unregister push with the uid converted to
                        // Int.
                        service.openLoginByState(this@GSSettingActivity)
                        GDLocationManager.instance.stop()
                        PelneFenSdk.getInstance().logout()
                        ServiceLocator.instance
                            .get(NvwaCommonService::class.java)
                            .logout()
                        ImServiceLocator.getImService().logout()
                        PushManager.unRegisterWhenLogout(PelneFenSdk.getInstance().uid.toInt())
                    }

                    // Cancel takes no extra action here.
                    override fun onCancel(twoButtonDialog: TwoButtonDialog?) {

                    }
                });
        }
        // Mode two adds a row showing test device info, which is copied when tapped, and shows the
        // environment switch button; otherwise neither is made visible here.
        if (ModeHolder.isModeTwo()) {
            findViewById<View>(R.id.user_6).visibility = View.VISIBLE
            findViewById<View>(R.id.user_6).findViewById<TextView>(R.id.tv_title).text =
                AnalyticsHelper.getTestDeviceInfo(this)
            findViewById<View>(R.id.user_6).clicks().subscribe {
                // Copies the text already shown in the row instead of fetching the device info
                // again.
                copy(
                    findViewById<View>(R.id.user_6).findViewById<TextView>(R.id.tv_title).text.toString()
                )
            }
            findViewById<TextView>(R.id.switch_environment).visibility = View.VISIBLE
            findViewById<TextView>(R.id.switch_environment).clicks().subscribe {
                EnvironmentSwitchActivity.launch(this)
            }
        }

    }


    /**
     * Layout inflated by the base activity; it must contain every row id and tv_logout used in
     * initView.
     */
    override fun layout(): Int {
        return R.layout.user_activity_setting
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the listener that initView added.
        EnvironmentSwitcher.removeOnEnvironmentChangeListener(this)
    }

    override fun onEnvironmentChanged(
        module: ModuleBean,
        oldEnvironment: EnvironmentBean,
        newEnvironment: EnvironmentBean
    ) {
        // Only changes to the app module are handled; other modules fall through with no effect.
        if (module == EnvironmentSwitcher.MODULE_APP) {
            if (oldEnvironment == newEnvironment) {
                // 环境没有变更，直接忽略
                return;
            }
            // Rebuilds the common-service config for the chosen environment: a name of "online"
            // gives setIsPublicEnv(1) and the online toast, and any other name, such as a test
            // environment, gives 2 and the test toast.
            val builder = NvwaConfigBuilder()
            builder
                .setAppKey("YOUR_APP_KEY")
                .setConnectionSession(LiveCommonStorage.getConnectionSession())
                .setCv(AtomManager.getInstance().atomModel.appVersion)
                .setPublicUrl("https://live-service.example/api/v2/base/serviceinfo/info")
                .setTestUrl("https://test-service.example/api/v2/base/serviceinfo/info")
                .setPublicHost("https://live-service.example")
                .setTestHost("https://test-service.example")
                .setIsPublicEnv(
                    if (newEnvironment.name == "online") {
                        // The toast appears while the builder is being filled, before the config
                        // is applied.
                        ToastUtils.show("线上环境切换成功！")
                        1
                    } else {
                        ToastUtils.show("测试环境切换成功！")
                        2
                    }
                )
                .build()
            // Applies the new config first, then runs a teardown much like the logout dialog's,
            // without stopping location and with push unregistered both before and after the SDK
            // logout.
            ServiceLocator.instance
                .get(NvwaCommonService::class.java)
                .setConnRefreshConfigData(application, builder)
            service.openLoginByState(this)
            PushManager.unRegisterWhenLogout(PelneFenSdk.getInstance().uid.toInt())
            PelneFenSdk.getInstance().logout()
            PushManager.unRegisterWhenLogout(PelneFenSdk.getInstance().uid.toInt())
            ServiceLocator.instance
                .get(NvwaCommonService::class.java)
                .logout()
            ImServiceLocator.getImService().logout()

        }

    }

    override fun onResume() {
        super.onResume()
        // Hides the keyboard each time the screen returns to the foreground.
        KeyboardUtils.hideKeyboard(this)
    }


    /**
     * Puts the text on the system clipboard as plain text with an empty label, then confirms with
     * a toast.
     */
    private fun copy(content: String) {
        val clip = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建普通字符型ClipData
        val mClipData = ClipData.newPlainText("", content)
        // 将ClipData内容放到系统剪贴板里。
        clip.primaryClip = mClipData
        ToastUtils.show("复制成功")

    }

    /**
     * Created on first access, which may be a dismissal in render rather than a show.
     */
    private val dialog by lazy { LoadingDialog(this) }
    /**
     * ShowLoading shows a dialog that cannot be cancelled; ShowLoadingError dismisses it and
     * toasts the error; any other state dismisses it and, when both content and user are present,
     * fills in the match-group row.
     */
    override fun render(state: PelneFenViewState) {
        when (state.effectState) {
            PelneFenViewState.EffectState.ShowLoading -> {
                dialog.setCancelable(false)
                dialog.setSubtitleText("正在处理...")
                dialog.show()
            }
            PelneFenViewState.EffectState.ShowLoadingError -> {

                DialogUtils.dismissDialog(this,dialog)
                ToastUtils.show(state.content.errorMessage)
            }
            else -> {
                DialogUtils.dismissDialog(this,dialog)
                val data = state.content


                if (null != data) {
                    val user = data.user
                    if (user != null) {

                        // The raw matchMode goes through the converter first: YOUNG shows the
                        // young-teammate text, GROWN the adult-teammate text, and any other result
                        // the default text.
                        findViewById<View>(R.id.user_8).findViewById<TextView>(R.id.tv_content).text =when (GameMatchModeConverter.toMatchMode(user.matchMode)) {
                            GameMatchMode.YOUNG ->  "青少年队友"
                            GameMatchMode.GROWN  ->  "成年队友"
                            else   -> "默认"
                        }
                    }


                }
            }
        }
    }


}
