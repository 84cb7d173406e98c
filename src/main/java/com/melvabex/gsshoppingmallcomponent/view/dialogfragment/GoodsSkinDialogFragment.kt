/*
 * Shows a bottom-anchored dialog that describes one skin item from a GoodsDeatilParams and lets
 * the user act on it according to its type. initView fills the views from params and wires the
 * confirm button. A click either opens themeUrl through SGSchemeManage or publishes a
 * GoodEquipAndRemoveIntent tagged "dress" or "undress". On SUCCESS, render matches that same tag
 * to show a toast, switch params.type, call the caller's action callback and dismiss. onCreate,
 * onCreateDialog and onResume shape the window: no frame, no title, full width, content height and
 * a transparent background.
 */
package com.melvabex.gsshoppingmallcomponent.view.dialogfragment

import app.ui.dialog.dismissOnStartIfRestored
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
import android.view.ViewGroup.MarginLayoutParams
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.repository.mvi.MviBaseDialogFragment
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gscommoncomponent.routerparam.GoodsDeatilParams
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import app.mall.intent.GSMallIntent
import app.shopping.goodsdetail.GoodsDeatilViewModel
import com.melvabex.gsshoppingmallcomponent.R
import app.common.ui.ToastUtils
import app.common.util.DrawableUtils
import app.device.DensityUtil
import app.user.clicks
import io.reactivex.Observable

class GoodsSkinDialogFragment() : MviBaseDialogFragment<GoodsDeatilViewModel, GSMallIntent, GoodsDeatilViewState>() {

    private var params: GoodsDeatilParams? = null
    /**
     * Called from render after a successful result, with the action tag and goods id. It does
     * nothing when show is used without a callback.
     */
    private var action: (action: String?, id: String?) -> Unit = { action, id -> }

    companion object {
        /**
         * Both overloads use the same fragment tag, so either dialog can be found in the manager
         * under one tag.
         */
        fun show(manager: FragmentManager, params: GoodsDeatilParams) {
            GoodsSkinDialogFragment(params).show(manager, "GoodsDeatilDialogFragment")
        }

        fun show(manager: FragmentManager, params: GoodsDeatilParams, action: (action: String?, id: String?) -> Unit) {
            GoodsSkinDialogFragment(params, action).show(manager, "GoodsDeatilDialogFragment")
        }
    }

    override fun layout(): Int {
        return R.layout.mall_dialog_fragment_goods_skin_layout
    }

    /**
     * Left empty: all binding happens in initView from params, and results arrive through render.
     */
    override fun bindData() {

    }

    override fun initView() {
        //背景
        if (!TextUtils.isEmpty(params?.endColor)) {
            // Only a non-empty endColor replaces the layout's own background. The gradient is
            // built from white and endColor, with the dimens_sp_16 offset and BOTTOM_TOP
            // orientation.
            requireView().findViewById<ConstraintLayout>(R.id.container).background = DrawableUtils
                    .createGradientDrawableWithRadii("#ffffff", params?.endColor
                            ?: "#ffffff", resources.getDimensionPixelOffset(R.dimen.dimens_sp_16), 0, 0, GradientDrawable.Orientation.BOTTOM_TOP)
        }

        //头像
        requireView().findViewById<SGPortraitView>(R.id.header_view).setFrameImageURI(params?.headerFrame)

        //标签
        if (!TextUtils.isEmpty(params?.tag) && params?.tag?.startsWith("http") == true) {
            // A tag counts as an image only when it starts with "http". In that case the view gets
            // a fixed 32dp width and loads the tag; any other tag collapses the view to zero
            // width.
            requireView().findViewById<SimpleDraweeView>(R.id.dv_tag).layoutParams.width = DensityUtil.dip2px(context, 32f)
            requireView().findViewById<SimpleDraweeView>(R.id.dv_tag).setImageURI(params?.tag)
        } else {
            requireView().findViewById<SimpleDraweeView>(R.id.dv_tag).layoutParams.width = 0
        }
        //title
        requireView().findViewById<TextView>(R.id.tv_title).text = params?.title
        //内容
        requireView().findViewById<TextView>(R.id.tv_description).text = params?.des
        //有效期
        requireView().findViewById<TextView>(R.id.period_des).text = params?.periodDes

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
        // non-empty periodColor must be a valid color. An empty one hides the period line
        // entirely.
        if (!TextUtils.isEmpty(params?.periodColor))
            requireView().findViewById<TextView>(R.id.period_des).setTextColor(Color.parseColor(params?.periodColor ?: "#ffffff"))
        else requireView().findViewById<TextView>(R.id.period_des).visibility = View.GONE

        // The three button types leave 119dp under the portrait. NONE hides the button and uses
        // 58dp, so the gap shrinks by 61dp when there is no button. A null or other type keeps the
        // layout's defaults.
        when (params?.type) {
            GoodsDeatilParams.TYPE.UNOBTAIN -> {//未获得
                (requireView().findViewById<SGPortraitView>(R.id.header_view).layoutParams as MarginLayoutParams).bottomMargin = DensityUtil.dip2px(context, 119f)
                requireView().findViewById<TextView>(R.id.btn_confirm).setBackgroundResource(R.drawable.mall_shape_unobtain)
                requireView().findViewById<TextView>(R.id.btn_confirm).text = "活动获取"
            }
            GoodsDeatilParams.TYPE.UNUSED -> {//未使用
                (requireView().findViewById<SGPortraitView>(R.id.header_view).layoutParams as MarginLayoutParams).bottomMargin = DensityUtil.dip2px(context, 119f)
                requireView().findViewById<TextView>(R.id.btn_confirm).setBackgroundResource(R.drawable.game_shape_32_gradient_orange)
                requireView().findViewById<TextView>(R.id.btn_confirm).text = "穿戴"
            }
            GoodsDeatilParams.TYPE.USEING -> {//已使用
                (requireView().findViewById<SGPortraitView>(R.id.header_view).layoutParams as MarginLayoutParams).bottomMargin = DensityUtil.dip2px(context, 119f)
                requireView().findViewById<TextView>(R.id.btn_confirm).setBackgroundResource(R.drawable.game_shape_32_gradient_orange)
                requireView().findViewById<TextView>(R.id.btn_confirm).text = "卸下"
            }
            GoodsDeatilParams.TYPE.NONE -> {//无按钮
                requireView().findViewById<TextView>(R.id.btn_confirm).visibility = View.GONE
                (requireView().findViewById<SGPortraitView>(R.id.header_view).layoutParams as MarginLayoutParams).bottomMargin = DensityUtil.dip2px(context, 58f)
            }
            else -> {}
        }
        // type is read when the click happens, not when the view was built, so a later click sees
        // any type that render has changed.
        requireView().findViewById<TextView>(R.id.btn_confirm).clicks().subscribe {
            params?.run {
                when (type) {
                    GoodsDeatilParams.TYPE.UNOBTAIN -> {//未获得-跳转活动
                        activity?.run {
                            // A null or blank themeUrl makes the click do nothing, so no Uri is
                            // parsed.
                            if (!themeUrl.isNullOrBlank())
                                SGSchemeManage.execute(this, Uri.parse(themeUrl))
                        }

                    }
                    GoodsDeatilParams.TYPE.UNUSED -> {//未使用-穿戴
                        // render compares readAction() against the "dress" and "undress" tags sent
                        // here. A missing goodsId or propId is sent as an empty string or 0.
                        intentPublisher.onNext(GSMallIntent.GoodEquipAndRemoveIntent(params?.goodsId ?: "", params?.propId ?: 0L, "dress"))
                    }
                    GoodsDeatilParams.TYPE.USEING -> {//已使用-卸下
                        intentPublisher.onNext(GSMallIntent.GoodEquipAndRemoveIntent(params?.goodsId ?: "", params?.propId ?: 0L, "undress"))
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Keeps the soft keyboard hidden whenever the dialog comes to the front.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        // The width and height changes take effect only once the attributes object is assigned
        // back to the window.
        if (dialog?.window != null) {
            val attributes = dialog?.window?.attributes
            attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog?.window?.attributes = attributes
        }
        dialog?.window?.setGravity(Gravity.BOTTOM)
        // A transparent window lets the container's own background show in place of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * params and action are kept only in fields, not in the fragment arguments, so an instance
     * built through the no-arg constructor has null params and a no-op action; every read of
     * params below is null-safe for that reason, and one the system recreates is closed when it starts.
     */
    constructor(params: GoodsDeatilParams) : this() {
        this.params = params
    }

    constructor(params: GoodsDeatilParams, action: (action: String?, id: String?) -> Unit) : this() {
        this.params = params
        this.action = action
    }

    override fun intents(): Observable<MviIntent>? {
        // Returns null because the click handler sends intents through intentPublisher instead.
        return null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature must run before the dialog's content is set, so it is called right after
        // the dialog is created and before it is returned.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dismissOnStartIfRestored(savedInstanceState)
        // setStyle has to run before onCreateDialog builds the dialog, which is why it is called
        // here in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.MallThemeDialog);
    }

    override fun render(state: GoodsDeatilViewState) {
        // Only SUCCESS is handled; any other effect state leaves the dialog open and unchanged.
        when (state.effectState) {
            GoodsDeatilViewState.EffectState.SUCCESS -> {
                if (state.dressState.data?.readAction() == "dress") {
                    ToastUtils.showToast("装扮成功")
                    // params is the same object the caller passed to show, so the caller's
                    // instance sees the new type too.
                    params?.type = GoodsDeatilParams.TYPE.USEING
                } else if (state.dressState.data?.readAction() == "undress") {
                    ToastUtils.showToast("卸下成功")
                    params?.type = GoodsDeatilParams.TYPE.UNUSED
                }
                // Runs on every SUCCESS, even when the action matches neither tag. In that case no
                // toast shows and type stays the same. The dialog always closes afterwards.
                action(state.dressState.data?.readAction(),state.dressState.data?.readGoodsId())
                dismiss()
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
