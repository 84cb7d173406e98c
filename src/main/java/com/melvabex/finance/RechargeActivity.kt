/*
 * Runs a recharge screen: it loads the balance, pay levels and banners through RechargeViewModel,
 * shows them, and hands a returned pay order to PayManager.instance.doWxPay. onCreate records an
 * exposure event, wires the views in initView and then registers the observers in observe, which
 * also builds the PayCallback that the payOrder observer passes on. The balance field is shared: a
 * rechargeInfo success overwrites it with the server value, and each successful payment adds the
 * paid amount to it locally. A payOrder error with code 100100 opens a real-name dialog instead of
 * showing a toast.
 */
package com.melvabex.finance

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import finance.config.ChargeTracker
import com.melvabex.finance.model.PayResultEntity
import com.melvabex.finance.view.manager.PayCallback
import com.melvabex.finance.view.manager.PayManager
import com.melvabex.finance.viewmodel.RechargeViewModel
import com.melvabex.gsbasecomponent.activity.BaseActivity
import com.melvabex.gsbasecomponent.http.Status
import app.ui.dialog.TwoButtonDialog
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import com.melvabex.gscommoncomponent.service.SGAppService
import com.melvabex.gscommoncomponent.service.SGConfig
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.EventTracker as AnalyticsTracker
import app.user.rx.RxView
import com.melvabex.gscommoncomponent.view.SGBannerLayout
import app.common.ui.SpanUtils
import app.common.ui.ToastUtils
import app.common.ui.util.statusbar.StatusBarUtils
import app.ui.dialog3.LoadingDialog
import app.device.DensityUtil
import kotlinx.android.synthetic.main.activity_finance_recharge.*
import org.koin.android.ext.android.inject

/**
 * ARouter registers this activity under this path, so other modules can open it by path instead of
 * by class.
 */
@Route(path = "/finance/recharge")
class RechargeActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_finance_recharge

    /**
     * viewModels() scopes the view model to this activity, so both observers read LiveData from
     * the same instance and it survives configuration changes.
     */
    private val viewModel: RechargeViewModel by viewModels()
    private val service: SGJumpService by inject()
    /**
     * Resolved once when the activity is constructed; it is used only for the app name in the
     * agreement text.
     */
    private val appService = ARouter.getInstance().navigation(SGAppService::class.java)

    /**
     * Created on first use, but onDestroy reads isShowing, so the dialog is built there even if no
     * payment ever started.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    /**
     * Stays 0 until rechargeInfo succeeds, and each successful payment adds to it.
     */
    private var balance = 0
    /**
     * Assigned in observe() before the payOrder observer is registered, so any order the observer
     * receives already has a callback.
     */
    private lateinit var payCallback: PayCallback
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ChargeTracker.trackExposure()
        initView()
        observe()
    }


    override fun onDestroy() {
        // Dismissing a dialog while the window is being torn down can throw, so the exception is
        // swallowed and super.onDestroy still runs.
        if (loadingDialog.isShowing) {
            try {
                loadingDialog.dismiss()
            } catch (e: Exception) {
            }
        }
        super.onDestroy()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        StatusBarUtils.applyStatusBarStyle(window, true, true)
        rechargeItemContainer.setOnItemSelectedListener { item ->
            viewModel.selectLevel(item.levelId)
        }
        val guildName = appService.getAppName()
        // The same string is used in the full text and as the span target, so the clickable range
        // always matches the visible wording.
        val agreement = "《${guildName}充值协议》"
        recharge_agreement_vertical.visibility = View.VISIBLE
        recharge_agreement_vertical.text = "充值即同意$agreement"
        // Without LinkMovementMethod, taps on the clickable span would not reach its listener.
        recharge_agreement_vertical.movementMethod = LinkMovementMethod.getInstance()
        // Replaces the plain text with a spanned copy in which only the agreement substring is
        // coloured and clickable.
        recharge_agreement_vertical.text = SpanUtils.buildClickableSpan(
            recharge_agreement_vertical.text.toString(), agreement,
            Color.parseColor("#FC7D05"), true, object : SpanUtils.OnSpanClickListener {

                override fun onSpanClick() {
                    ChargeTracker.trackAgreementClick()
                    service.openWebActivity(this@RechargeActivity, SGConfig.H5.getRechargeAgreementUrl())
                }

            })
        imgBack.setOnClickListener { finish() }
        // LiveData replays its latest value to an observer that registers later, so a result that
        // arrives before observe() runs is still delivered.
        viewModel.loadData()
        val typefaceMinusOne =
            Typeface.createFromAsset(assets, "fonts/ArchivoBlack-Regular.ttf")
        txtMoney.typeface = typefaceMinusOne
        val lp = view_banner.layoutParams as ConstraintLayout.LayoutParams
        // Sets top and bottom banner margins of 10 dp each, converted to pixels for this screen's
        // density.
        lp.setMargins(0, DensityUtil.dp2px(this, 10f), 0, DensityUtil.dp2px(this, 10f))
    }

    /**
     * Banner loader: it shows model.img in the SimpleDraweeView and, on a tap, runs the model's
     * schema through SGSchemeManage; a null model is skipped, and so is an empty schema.
     */
    inner class GlideImageLoader : SGBannerLayout.ImageLoader {
        override fun displayImage(context: Context?, model: SGBannerLayout.BannerModel?, view: SimpleDraweeView?, position: Int) {
            model?.let {
                view?.setImageURI(model.img)
                // Each displayImage call adds a new click subscription for the view it is given.
                RxView.clicks(view).subscribe {
                    if (!TextUtils.isEmpty(model.schema)) {
                        SGSchemeManage.execute(context, Uri.parse(model.schema))
                    }
                }
            }
        }
    }

    private fun observe() {
        // Only SUCCESS with data updates the screen; ERROR shows a toast only when a message is
        // present, and any other status is ignored.
        viewModel.rechargeInfo.observe(this, Observer { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    resource.data?.let { result ->
                        balance = result.balance
                        txtMoney.text = balance.toString()
                        rechargeItemContainer.setData(result.payLevel.toList())
                        // The banner is shown only for a non-null, non-empty list; old views are
                        // removed and the loader is set before the new URLs are passed in.
                        if (result.bannerData != null && !result.bannerData.isEmpty()) {
                            view_banner.visibility = View.VISIBLE
                            view_banner.removeAllViews()
                            view_banner.setImageLoader(GlideImageLoader())
                            view_banner.visibility = View.VISIBLE
                            view_banner.setViewUrls(result.bannerData)
                        } else {
                            view_banner.visibility = View.GONE
                        }
                    }
                }
                Status.ERROR -> {
                    if (resource.message != null) {
                        ToastUtils.show("您的网络状况不佳，请检查网络后重")
                    }
                }
                else -> {
                }
            }
        })
        // onPayStart shows the loading dialog; the cancel, success and failure callbacks each
        // dismiss it.
        payCallback = object : PayCallback {
            override fun onPayStart() {
                loadingDialog.setSubtitleText("等待支付完成")
                loadingDialog.show()
            }

            override fun onPayCancelled() {
                loadingDialog.dismiss()
            }

            override fun onPaySucceeded(entity: PayResultEntity?) {
                entity?.apply {
                    // The balance is updated locally without a reload: with a balance of 100 and
                    // num 30, the screen shows 130.
                    balance += num
                    txtMoney.text = balance.toString()
                }
                try {
                    loadingDialog.dismiss()
                } catch (e: Exception) {

                }
                ToastUtils.show(R.string.finance_recharge_success)
            }

            override fun onPayFailed(errorCode: Int, errorMsg: String) {
                loadingDialog.dismiss()
                ToastUtils.show(errorMsg)
            }
        }
        // A successful order with data starts the payment with payCallback; an error either opens
        // the real-name dialog or shows the server message.
        viewModel.payOrder.observe(this, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.let { it1 ->
                        PayManager.instance.doWxPay(it1, payCallback)
                    }
                }
                Status.ERROR -> {
                    // 100100: the account has not passed real-name verification
                    if (it.code == 100100) {
                        // Records "charge" when the dialog appears, then "yes" or "no" depending
                        // on which button the user picks.
                        AnalyticsTracker.track("charge")
                        val authDialog =
                            TwoButtonDialog(this)
                        authDialog.setTitle("实名认证")
                        authDialog.setContentText("当前账号未进行实名认证，实名认证后可使用成人组队")
                        authDialog.setCancelText("取消")
                        authDialog.setConfirmText("去认证")
                        authDialog.setConfirmTextColor(Color.parseColor("#FC7D05"))
                        authDialog.setOnBtnClickListener(object : TwoButtonDialog.SimpleButtonListener {
                            override fun onConfirm(dialog: TwoButtonDialog?) {
                                AnalyticsTracker.track("charge", "yes")
                                // Opens certification with this activity as the context, then
                                // dismisses the dialog.
                                service.openCertificationCheck(this@RechargeActivity)
                                dialog?.dismiss()
                            }

                            override fun onCancel(dialog: TwoButtonDialog?) {
                                AnalyticsTracker.track("charge", "no")
                                dialog?.dismiss()
                            }


                        })
                        authDialog.show()
                    } else {
                        ToastUtils.show(it.message)
                    }
                }
                else -> {
                }
            }
        })
    }

}
