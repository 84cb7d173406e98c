/*
 * Shows one mall item's details in a bottom sheet and offers one action button whose label and
 * behaviour depend on the item's type. initView fills the views from params and wires the button.
 * A click either opens the item's scheme link, emits a dress/undress intent into intentPublisher,
 * or, for a ring, opens SendRingDialog, which emits a send intent on confirm. render reacts to the
 * resulting view-state effects: it shows or hides the loading dialog, toasts, updates params.type,
 * calls whichever callback the constructor stored, and closes the sheet.
 */
package com.melvabex.gsshoppingmallcomponent.view.dialogfragment

import app.ui.dialog.dismissOnStartIfRestored
import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.facebook.drawee.view.SimpleDraweeView
import app.ui.dialog3.LoadingDialog
import app.device.DensityUtil
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import app.user.rx.RxView
import app.common.util.DialogUtils
import app.common.util.DrawableUtils
import app.common.ui.ToastUtils
import com.melvabex.gs.repository.data.mall.GSMall
import com.melvabex.gs.repository.mvi.MviBaseDialogFragment
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gscommoncomponent.routerparam.GoodsDeatilParams
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import app.mall.intent.GSMallIntent
import app.mall.intent.MallTracker
import app.shopping.goodsdetail.GoodsDeatilViewModel
import app.shopping.goodsdetail.SendRingDialog
import com.melvabex.gsshoppingmallcomponent.R
import io.reactivex.Observable
import java.net.MalformedURLException
import java.net.URL

/**
 * The type parameters tie this sheet to GoodsDeatilViewModel, which consumes GSMallIntent and
 * feeds back GoodsDeatilViewState to render.
 */
class GoodsDeatilDialogFragment() :
    MviBaseDialogFragment<GoodsDeatilViewModel, GSMallIntent, GoodsDeatilViewState>() {

    /**
     * Each show overload builds a fresh instance through the matching secondary constructor and
     * shows it under the same fixed tag.
     */
    companion object {
        fun show(manager: FragmentManager, params: GoodsDeatilParams) {
            GoodsDeatilDialogFragment(params)
                    .show(manager, "GoodsDeatilDialogFragment")
        }

        /**
         * action later receives the readAction and readGoodsId values of dressGoodsData once
         * render sees SUCCESS.
         */
        fun show(
            manager: FragmentManager,
            params: GoodsDeatilParams,
            action: ((String?, String?) -> Unit)
        ) {
            GoodsDeatilDialogFragment(params, action).show(
                    manager,
                    "GoodsDeatilDialogFragment"
            )
        }


        /**
         * sendRingAction later receives the result's goodsList once render sees Send. A null
         * literal passed here can only match this overload, because the other callback overload
         * takes a non-null lambda.
         */
        fun show(
            manager: FragmentManager,
            params: GoodsDeatilParams,
            sendRingAction: ((List<GSMall>?) -> Unit)?
        ) {
            GoodsDeatilDialogFragment(params, sendRingAction).show(
                    manager,
                    "GoodsDeatilDialogFragment"
            )
        }
    }

    override fun bindData() {
    }

    /**
     * Mutable on purpose: render rewrites params.type after a dress or undress succeeds.
     */
    private var params: GoodsDeatilParams ?= null
    /**
     * Set only by the (params, action) constructor; each constructor fills at most one of the two
     * callbacks.
     */
    private var dressAction: ((action: String?, id: String?) -> Unit)? = null
    private var sendRingAction: ((list: List<GSMall>?)->Unit)? = null

    @SuppressLint("CheckResult")
    override fun initView() {
        // The gradient runs bottom-to-top from endColor to white. It is applied only when endColor
        // is non-empty, so the "#ffffff" fallback only satisfies the non-null parameter type.
        if (!TextUtils.isEmpty(params?.endColor)) {
            val radiux = resources.getDimensionPixelOffset(R.dimen.dimens_sp_16)
            val container = requireView().findViewById<ViewGroup>(R.id.container)
            container?.background = DrawableUtils.createGradientDrawableWithRadii(
                    "#ffffff",
                    params?.endColor ?: "#ffffff",
                    radiux,
                    0,
                    0,
                    GradientDrawable.Orientation.BOTTOM_TOP
            )
        }

        // Rings play an SVGA animation from headerFrame in svga_frame. An empty headerFrame
        // becomes "", which is not a valid URL, so nothing is loaded. Other items show the current
        // user's portrait in header_view with headerFrame as its frame.
        if (params?.isRing == true) {
            //戒指头像
            val svgFrameView: SVGAImageView = requireView().findViewById(R.id.svga_frame)
            playSvgaByRing(svgFrameView, params?.headerFrame ?: "")
        } else {
            //头像加框
            val headerView: SGPortraitView = requireView().findViewById(R.id.header_view)
            // If the SDK has no user model, the cast yields null and load receives a null
            // portrait.
            headerView.load((PelneFenSdk.getInstance()?.userModel as PelneFenInfo?)?.profile?.portrait)

            val svgFrameView: SGPortraitView = requireView().findViewById(R.id.header_view)
            svgFrameView.setFrameImageURI(params?.headerFrame)
        }

        if (TextUtils.isEmpty(params?.tag) || !params?.tag.orEmpty().startsWith("http")) {
            val tagView: SimpleDraweeView = requireView().findViewById(R.id.dv_tag)
            tagView.layoutParams.width = 0
        } else {
            val tagView: SimpleDraweeView = requireView().findViewById(R.id.dv_tag)
            tagView.layoutParams.width = DensityUtil.dp2px(context, 32f)
            tagView.setImageURI(params?.tag)
        }

        val titleView: TextView = requireView().findViewById(R.id.tv_title)
        titleView.text = params?.title

        val descriptionView: TextView = requireView().findViewById(R.id.tv_description)
        descriptionView.text = params?.des

        val useDescView: TextView = requireView().findViewById(R.id.tv_use_desc)
        useDescView.text = params?.subTitle
        // Hides the use description when subTitle is null or empty, so the layout does not keep a
        // blank line.
        useDescView.visibility = if (params?.subTitle == null || params?.subTitle.orEmpty().isEmpty()) View.GONE else View.VISIBLE

        val periodDesView: TextView = requireView().findViewById(R.id.period_des)
        periodDesView.text = params?.periodDes
        // Without periodColor, the text keeps the colour set by the layout.
        if (!TextUtils.isEmpty(params?.periodColor)) {
            periodDesView.setTextColor(Color.parseColor(params?.periodColor ?: "#ffffff"))
        }

        // A null type leaves the button exactly as the layout defines it; NONE hides it.
        val type = params?.type

        val toDetailView: TextView = requireView().findViewById(R.id.btn_confirm)
        if (type != null) {
            when (type) {
                GoodsDeatilParams.TYPE.NONE -> {
                    toDetailView.visibility = View.GONE
                }

                GoodsDeatilParams.TYPE.UNUSED -> {
                    toDetailView.setBackgroundResource(R.drawable.game_shape_32_gradient_orange)
                    toDetailView.text = "装扮"
                }

                GoodsDeatilParams.TYPE.UNOBTAIN -> {
                    toDetailView.setBackgroundResource(R.drawable.mall_shape_unobtain)
                    toDetailView.text = "去获取"
                }

                GoodsDeatilParams.TYPE.USEING -> {
                    toDetailView.setBackgroundResource(R.drawable.game_shape_32_gradient_orange)
                    toDetailView.text = "卸下"
                }
            }
        }

        // The handler reads it.type at click time, not the value seen during initView. NONE and
        // null types fall into the empty else branch, so their clicks do nothing.
        RxView.clicks(toDetailView)
            .subscribe {
                params?.let { it ->
                    when (it.type) {
                        GoodsDeatilParams.TYPE.UNUSED -> {
                            // Rings are never equipped directly from this sheet; they must be sent
                            // first through showConfirmByDress. Without isLogin2, only a toast
                            // appears. The tracking call fires in both cases.
                            if (it.isRing){
                                if (PelneFenSdk.getInstance().isLogin2) {
                                    showConfirmByDress(it)
                                } else {
                                    ToastUtils.show("你当前没有CP")
                                }
                                MallTracker.trackRingUseButtonClick(params?.propId)
                            }else{
                                // The "dress" literal must match what render compares readAction()
                                // against. A missing goodsId or propId is sent as "" or 0L.
                                intentPublisher.onNext(
                                        GSMallIntent.GoodEquipAndRemoveIntent(
                                                params?.goodsId ?: "",params?.propId ?: 0L,
                                                "dress"
                                        )
                                )
                            }

                        }
                        GoodsDeatilParams.TYPE.UNOBTAIN -> {

                            // Nothing happens if the fragment is detached or themeUrl is null or
                            // blank.
                            activity?.let { activity ->
                                val url: String? = it.themeUrl
                                if(!url.isNullOrBlank()) {
                                    val uri = Uri.parse(url)
                                    SGSchemeManage.execute(activity, uri)
                                }
                            }

                        }
                        GoodsDeatilParams.TYPE.USEING -> {
                            // Same intent as dressing, but with "undress", which render maps back
                            // to TYPE.UNUSED.
                            intentPublisher.onNext(
                                    GSMallIntent.GoodEquipAndRemoveIntent(
                                            params?.goodsId ?: "",
                                            params?.propId ?: 0L,
                                            "undress"
                                    )
                            )
                        }
                        else -> {}
                    }
                }
            }
    }

    /**
     * The parameter shadows the field but receives the same params object. The confirm sheet
     * reuses the same endColor gradient and corner radius as this sheet, so the two look alike.
     */
    private fun showConfirmByDress(params: GoodsDeatilParams?) {
        val sendRingDialog = SendRingDialog(context)
        sendRingDialog.setContentText("戒指送出后才可使用，成功送出后可前往CP墙的戒指盒中进行佩戴")
        sendRingDialog.setCancelText("放弃")
        sendRingDialog.setConfirmText("送出")
        sendRingDialog.setHeaderImage(params?.goodCover)
        val radiux = resources.getDimensionPixelOffset(R.dimen.dimens_sp_16)
        sendRingDialog.setContainerBackground(
                DrawableUtils.createGradientDrawableWithRadii(
                        "#ffffff",
                        params?.endColor ?: "#ffffff",
                        radiux,
                        0,
                        0,
                        GradientDrawable.Orientation.BOTTOM_TOP
                )
        )
        sendRingDialog.setOnBtnClickListener(object : SendRingDialog.OnBtnClickCallback {
            override fun onCancel(dialog: SendRingDialog?) {
                dialog?.dismiss()
                MallTracker.trackRingGiveUpButtonClick(params?.propId)
            }

            override fun onConfirm(dialog: SendRingDialog?) {
                // Sends the item together with the user's uid and coupleUid. The Send effect in
                // render then closes this fragment and reports the updated goods list.
                intentPublisher.onNext(
                        GSMallIntent.SendRingIntent(
                                params?.goodsId ?: "",params?.propId ?: 0L,
                                PelneFenSdk.getInstance().uid,
                                PelneFenSdk.getInstance().coupleUid
                        )
                )
                dialog?.dismiss()
                MallTracker.trackRingSendButtonClick(params?.propId,PelneFenSdk.getInstance().uid,PelneFenSdk.getInstance().coupleUid)
            }
        })
        sendRingDialog.show()
    }

    /**
     * Only four effect states are handled; any other effect leaves the UI unchanged.
     */
    override fun render(state: GoodsDeatilViewState) {
        when (state.effectState) {
            GoodsDeatilViewState.EffectState.ShowLoading -> {
                // Not cancelable, so the spinner stays until an error, SUCCESS or Send state
                // dismisses it.
                loadingDialog.setCancelable(false)
                loadingDialog.setSubtitleText("正在处理...")
                loadingDialog.show()
            }
            GoodsDeatilViewState.EffectState.ShowLoadingError -> {
                DialogUtils.dismissDialog(activity, loadingDialog)
                ToastUtils.show(state.result.errorMessage)
            }
            GoodsDeatilViewState.EffectState.SUCCESS -> {
                DialogUtils.dismissDialog(activity, loadingDialog)

                // readAction() echoes the action string sent with the intent. For example, "dress"
                // toasts success and sets the type to USEING before dressAction("dress", goodsId)
                // runs. An action that is neither value skips the toast and type change but still
                // reaches the callback and closes the sheet.
                if (state.result.dressGoodsData?.readAction() == "dress") {
                    ToastUtils.show("装扮成功")
                    params?.type = GoodsDeatilParams.TYPE.USEING
                } else if (state.result.dressGoodsData?.readAction() == "undress") {
                    ToastUtils.show("卸下成功")
                    params?.type = GoodsDeatilParams.TYPE.UNUSED
                }

                dressAction?.invoke(state.result.dressGoodsData?.readAction(), state.result.dressGoodsData?.readGoodsId())

                dismiss()
            }
            GoodsDeatilViewState.EffectState.Send -> {
                DialogUtils.dismissDialog(activity, loadingDialog)
                ToastUtils.show("送出成功")
                // goodsList may be null; the callback receives it unchanged.
                sendRingAction?.invoke(state.result.goodsList)
                dismiss()
            }
            else -> {
            }
        }
    }

    /**
     * Returns no intent stream; every intent in this class is pushed into intentPublisher from
     * click handlers instead.
     */
    override fun intents(): Observable<MviIntent>? {
        return null
    }

    override fun layout(): Int = R.layout.mall_dialog_fragment_goods_deatil_layout

    /**
     * Created on first use with the context available at that moment. The same instance is shown
     * and dismissed across all effect states.
     */
    private val loadingDialog by lazy {
        LoadingDialog(context)
    }

    /**
     * Params and callbacks are kept only in fields set here, not in fragment arguments. The no-arg
     * constructor leaves them null, so every read goes through ?. and falls back to "" or 0L; a
     * sheet the system recreates that way is closed when it starts.
     */
    constructor(params: GoodsDeatilParams) : this() {
        this.params = params
    }

    constructor(
        params: GoodsDeatilParams,
        action: ((action: String?, id: String?) -> Unit)
    ) : this() {
        this.params = params
        this.dressAction = action
    }

    /**
     * Unlike the dress callback, this one may be null, in which case a successful send only toasts
     * and closes.
     */
    constructor(params: GoodsDeatilParams, action: ((list: List<GSMall>?)->Unit)?) : this() {
        this.params = params
        this.sendRingAction = action
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs right after super so a restored instance, whose fields are all null, is closed
        // before it is used.
        dismissOnStartIfRestored(savedInstanceState)
        // Must run before onCreateDialog builds the dialog, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MallThemeDialog)
    }

    /**
     * Reapplied on every resume: full width, content height, pinned to the bottom edge. The
     * transparent window background lets the container's rounded gradient show without a frame
     * behind it.
     */
    override fun onResume() {
        super.onResume()

        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        if (dialog != null && dialog?.window != null) {
            // 屏幕宽
            val attributes: WindowManager.LayoutParams? = dialog?.window?.attributes
            attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog?.window?.attributes = attributes
        }

        //设置位置
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature only works before the dialog's content is set, so it runs here on the
        // freshly built dialog. The !! throws if the dialog has no window.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    @SuppressLint("CheckResult")
    private fun playSvgaByRing(imageView: SVGAImageView, url: String) {
        val parser = SVGAParser(activity)
        val frameUrl = try {
            URL(url)
        } catch (e: MalformedURLException) {
            return
        }
        parser.decodeFromURL(frameUrl, SvgaPlayCallback(imageView))
    }
}
