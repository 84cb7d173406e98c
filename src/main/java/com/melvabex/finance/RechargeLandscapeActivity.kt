/*
 * Runs the landscape recharge screen: it loads recharge info through RechargeViewModel, shows the
 * balance, the pay levels and an optional banner, and passes each selected level's id back to the
 * view model. When the view model's payOrder stream reports success, the order data goes to
 * PayManager.doWxPay together with payCallback. That callback drives the loading dialog and adds
 * paid amounts to the local balance, so the screen updates without reloading. onCreate must call
 * initView, which requests the data, before observe, which registers the observers and assigns
 * payCallback.
 */
package com.melvabex.finance

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import app.ui.dialog3.LoadingDialog
import app.device.DensityUtil
import app.log.Logger
import com.melvabex.finance.model.PayResultEntity
import com.melvabex.finance.model.RechargeItemModel
import finance.config.ChargeTracker
import com.melvabex.finance.view.RechargeItemContainerView
import com.melvabex.finance.view.manager.PayCallback
import com.melvabex.finance.view.manager.PayManager
import com.melvabex.finance.viewmodel.RechargeViewModel
import com.melvabex.gsbasecomponent.activity.BaseActivity
import com.melvabex.gsbasecomponent.http.Status
import app.common.ui.SpanUtils
import app.common.ui.ToastUtils
import app.common.ui.util.statusbar.StatusBarUtils
import app.ui.dialog.TwoButtonDialog
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import com.melvabex.gscommoncomponent.service.SGAppService
import com.melvabex.gscommoncomponent.service.SGConfig
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.EventTracker as ClickTracker
import app.user.rx.RxView as RxClickUtils
import com.melvabex.gscommoncomponent.view.SGBannerLayout
import io.reactivex.rxjava3.functions.Consumer
import org.koin.android.ext.android.inject
import com.melvabex.finance.R

@Route(path = "/finance/landscaperecharge")
class RechargeLandscapeActivity : BaseActivity() {

    /**
     * Scoped to this activity; it supplies both observed streams (rechargeInfo, payOrder) and
     * receives level selections and the load request.
     */
    private val viewModel: RechargeViewModel by viewModels()
    private val service: SGJumpService by inject()
    /**
     * Looked up from ARouter when the activity is constructed; only its appName is used, to build
     * the agreement text.
     */
    private val appService = ARouter.getInstance().navigation(SGAppService::class.java)
    /**
     * Local copy of the shown balance: it is replaced on each successful rechargeInfo result and
     * increased by payResult.num after each successful payment, e.g. 100 plus a num of 60 shows
     * 160.
     */
    private var balance = 0
    /**
     * Assigned in observe() before the payOrder observer is registered; reading it earlier would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var payCallback: PayCallback

    /**
     * Created on first access, which is either onPayStart or the isShowing check in onDestroy.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_finance_recharge
    }

    private fun initView() {
        StatusBarUtils.setStatusBar(window, true, true)

        val itemView = findViewById<RechargeItemContainerView>(R.id.rechargeItemContainer)
        // Only the levelId of the chosen item is forwarded; the view model keeps the selection.
        itemView.setOnItemSelectedListener { rechargeItemModel: RechargeItemModel ->
            viewModel.selectLevel(rechargeItemModel.levelId)
        }
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }

        // 协议
        val agreementName = "《${appService.appName}充值协议》"
        val agreementTxt = findViewById<TextView>(R.id.recharge_agreement_horizontal)
        agreementTxt.visibility = View.VISIBLE
        // Plain text is set first because the next step reads it back with toString() as the
        // source for the span.
        agreementTxt.text = "充值即同意" + agreementName
        // Without LinkMovementMethod the clickable span would render but ignore taps.
        agreementTxt.movementMethod = LinkMovementMethod.getInstance()
        // Only the agreementName substring is made clickable and coloured; a tap records the click
        // with ChargeTracker and opens the agreement URL in a web page.
        agreementTxt.text = SpanUtils.createClickableText(
            agreementTxt.text.toString(),
            agreementName,
            Color.parseColor("#FC7D05"),
            true
        ) {
            ChargeTracker.trackAgreementClick()
            service.openWebPage(this@RechargeLandscapeActivity, SGConfig.H5.rechargeAgreementUrl)
        }

        // The load is requested here, before observe() attaches the observers in onCreate.
        viewModel.loadRechargeInfo()

        // 应用字体
        val typeFace = Typeface.createFromAsset(assets, "fonts/ArchivoBlack-Regular.ttf")
        val txtMoney = findViewById<TextView>(R.id.txtMoney)
        // The asset font is applied to the balance text only.
        txtMoney.typeface = typeFace

        // 调整scroll_view和banner外边距
        val scrollView = findViewById<NestedScrollView>(R.id.scroll_view)

        (scrollView.layoutParams as ConstraintLayout.LayoutParams).setMargins(
            DensityUtil.dp2px(this, 162f), 0, DensityUtil.dp2px(
                this, 162f
            ), 0
        )

        // The scroll view gets 162dp side margins and the banner 146dp; both casts throw
        // ClassCastException if the parent is not a ConstraintLayout.
        val bannerView = findViewById<SGBannerLayout>(R.id.view_banner)

        (bannerView.layoutParams as ConstraintLayout.LayoutParams).setMargins(
            DensityUtil.dp2px(this, 146f), 0, DensityUtil.dp2px(
                this, 146f
            ), 0
        )

        // The layout has two title variants; this screen shows the first and hides the second.
        findViewById<View>(R.id.view_title1).visibility = View.VISIBLE
        findViewById<View>(R.id.view_title2).visibility = View.GONE
    }

    private fun observe() {
        // 充值信息
        viewModel.rechargeInfo.observe(this, {
            when (it.status) {
                Status.SUCCESS -> {
                    // A success result with null data changes nothing on screen.
                    it.data?.let {
                        balance = it.balance
                        val txtMoney = findViewById<TextView>(R.id.txtMoney)
                        txtMoney.text = "$balance"
                        // The pay levels are copied with toList() before they are handed to the
                        // container.
                        findViewById<RechargeItemContainerView>(R.id.rechargeItemContainer).setData(
                            it.payLevel.toList()
                        )
                        // The banner is shown only when bannerData is non-null and non-empty;
                        // otherwise it is hidden.
                        if (it.bannerData != null && it.bannerData.isNotEmpty()) {
                            val bannerLayout = findViewById<SGBannerLayout>(R.id.view_banner)
                            bannerLayout.visibility = View.VISIBLE
                            // Views are cleared before the loader and URLs are set, so a repeated
                            // result does not stack old banner pages.
                            bannerLayout.removeAllViews()
                            bannerLayout.setImageLoader(GlideImageLoader())
                            bannerLayout.visibility = View.VISIBLE
                            bannerLayout.setViewUrls(it.bannerData)
                        } else {
                            val bannerLayout = findViewById<SGBannerLayout>(R.id.view_banner)
                            bannerLayout.visibility = View.GONE
                        }

                    }
                }
                Status.ERROR -> {
                    // The toast shows a fixed network message, and only when the error carries a
                    // non-null message; the message text itself is not shown.
                    it.message?.let {
                        ToastUtils.show("您的网络状况不佳，请检查网络后重")
                    }
                }
                else -> {
                }
            }
        })

        payCallback = object : PayCallback {
            override fun onPayStart() {

                loadingDialog.setSubtitleText("等待支付完成")
                loadingDialog.show()
            }

            override fun onPaySucceeded(payResult: PayResultEntity?) {
                // A null result or a null num still dismisses the dialog and shows the success
                // toast, but leaves the balance unchanged.
                payResult?.num?.let {
                    balance += it
                    findViewById<TextView>(R.id.txtMoney).text = "$balance"
                }
                // Only this dismiss swallows exceptions; the failure and cancel paths call dismiss
                // directly.
                try {
                    loadingDialog.dismiss()
                } catch (ignored: Exception) {
                }
                ToastUtils.show(R.string.finance_recharge_success)
            }

            override fun onPayFailed(code: Int, errorMsg: String) {
                loadingDialog.dismiss()
                // The error text from the payment layer is shown as is; the failure code is not
                // used.
                ToastUtils.show(errorMsg)
            }

            override fun onPayCancelled() {
                loadingDialog.dismiss()
            }
        }

        // 微信订单
        viewModel.payOrder.observe(this, {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.let {
                        // 将订单信息传递给PayManager处理支付请求
                        val payManager = PayManager.get()
                        // Each successful order result starts a payment; the outcome returns
                        // through payCallback.
                        payManager.doWxPay(it, payCallback)
                    }
                }
                Status.ERROR -> {
                    when (it.code) {
                        // Error code 100100 opens a two-button dialog instead of a toast; its
                        // confirm button opens the login check, and each choice is tracked under
                        // "charge" as "yes" or "no".
                        100100 -> {
                            ClickTracker.track("charge")
                            val dialog = TwoButtonDialog(this)
                            dialog.setTitleText("实名认证")
                            dialog.setContentText("当前账号未进行实名认证，实名认证后可使用成人组队")
                            dialog.setCancelText("取消")
                            dialog.setConfirmText("去认证")
                            dialog.setConfirmTextColor(Color.parseColor("#FC7D05"))
                            dialog.setOnBtnClickListener(object :
                                TwoButtonDialog.OnBtnClickListener {
                                override fun onConfirm(d: TwoButtonDialog?) {
                                    ClickTracker.track("charge", "yes")
                                    service.openLoginCheck(
                                        this@RechargeLandscapeActivity
                                    )
                                    d?.dismiss()
                                }

                                override fun onCancel(d: TwoButtonDialog?) {
                                    ClickTracker.track("charge", "no")
                                    d?.dismiss()
                                }
                            })
                            dialog.show()
                        }
                        else -> {
                            // Any other error code shows the server message directly.
                            ToastUtils.show(it.message)
                        }
                    }
                }
                else -> {
                }
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Exposure is tracked before the views are set up.
        ChargeTracker.trackExposure()
        initView()
        observe()
        Logger.log("RechargeLandscapeActivity_onCreate")
    }

    override fun onDestroy() {
        // Reading isShowing forces the lazy dialog into existence even if no payment started;
        // dismiss is guarded because it can throw while the window is being torn down.
        if (loadingDialog.isShowing) {
            try {
                loadingDialog.dismiss()
            } catch (ignored: java.lang.Exception) {
            }
        }
        super.onDestroy()
    }

    /**
     * Loads each banner image through SimpleDraweeView.setImageURI and attaches a click handler
     * that follows the banner's schema.
     */
    inner class GlideImageLoader : SGBannerLayout.ImageLoader {
        override fun displayImage(
            context: Context?,
            bannerModel: SGBannerLayout.BannerModel?,
            imageView: SimpleDraweeView?,
            position: Int
        ) {
            // A null banner model leaves the image view untouched and unclickable.
            bannerModel?.let {
                imageView?.setImageURI(bannerModel.img)
                // Each call subscribes a new click stream on the image view, and every click is
                // routed to BannerSchemeConsumer.
                RxClickUtils.clicks(imageView).subscribe(
                    BannerSchemeConsumer(
                        bannerModel,
                        imageView,
                        context
                    )
                )
            }
        }
    }

    // 点击banner时按其schema跳转
    class BannerSchemeConsumer(
        private val bannerModel: SGBannerLayout.BannerModel,
        private val imageView: SimpleDraweeView?,
        private val context: Context?
    ) : Consumer<Unit> {
        /**
         * An empty or null schema does nothing; otherwise it is parsed to a Uri and handed to
         * SGSchemeManage with the context, which may be null.
         */
        override fun accept(t: Unit) {
            if (!TextUtils.isEmpty(bannerModel.schema)) {
                val uri = Uri.parse(bannerModel.schema)
                SGSchemeManage.execute(context, uri)
            }

        }
    }

}
