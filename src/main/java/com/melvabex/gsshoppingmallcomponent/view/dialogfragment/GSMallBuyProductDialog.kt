/*
 * Flow: `newInstance` stores the model, and `show(manager, listener)` stores the listener before
 * showing the sheet under TAG. `onViewCreated` fills in the views and adds one RadioButton per
 * sku. Checking a button makes that sku the chosen one and writes its price. The buy button hands
 * the chosen sku to the listener. `onResume` pins the window full width at the bottom. The model,
 * listener and chosen sku live only in fields of this fragment instance.
 */
package com.melvabex.gsshoppingmallcomponent.view.dialogfragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.common.ui.NumberFormatUtils
import app.common.util.DrawableUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.repository.data.mall.GSMall
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.gsshoppingmallcomponent.R

/**
 * Bottom sheet to buy one mall goods: its picture, name and description, one choice per price
 * option (sku), the chosen price and a buy button. Buying hands the goods and the chosen sku to
 * the caller's listener; the caller sends the purchase and closes the sheet (found by its tag
 * "GSMallBuyProductDialog") when the answer comes.
 */
open class GSMallBuyProductDialog : DialogFragment() {

    /** What the sheet shows of the goods: [id] and [type] are the goods id and goods type bought. */
    open class DialogMallBuyProductModel(
        val id: Long,
        val type: Int,
        val skus: List<GSMall.ShoppingMallSku>,
        val title: String = "",
        val subtitle: String = "",
        val tag: String = "",
        val endColor: String = "",
        /** The user's portrait, shown in [frame]; without a frame the [cover] is shown alone */
        val portrait: String = "",
        val frame: String = "",
        val cover: String = ""
    )

    interface OnBuyListener {
        fun onBuy(id: Long, type: Int, sku: GSMall.ShoppingMallSku)
    }

    companion object {
        const val TAG = "GSMallBuyProductDialog"

        fun newInstance(model: DialogMallBuyProductModel): GSMallBuyProductDialog =
            GSMallBuyProductDialog().apply { this.model = model }
    }

    /**
     * Set only through a `newInstance` (here or in a subclass); it is protected so subclasses can
     * set it.
     */
    protected var model: DialogMallBuyProductModel? = null
    private var listener: OnBuyListener? = null
    /**
     * Stays null until a sku button is checked, for example when `skus` is empty; while it is
     * null, buy does nothing.
     */
    private var chosen: GSMall.ShoppingMallSku? = null

    /**
     * Use this overload: the inherited `show(manager, tag)` leaves the listener null, and the buy
     * button then reports nothing.
     */
    fun show(manager: FragmentManager, listener: OnBuyListener) {
        this.listener = listener
        show(manager, TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here in `onCreate`, before `onCreateDialog` builds the dialog with
        // it.
        setStyle(STYLE_NO_FRAME, R.style.MallThemeDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.mall_dialog_buy_product, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a model the sheet closes at once; `dismiss()` returns Unit, so this also ends
        // the method.
        val model = model ?: return dismiss()
        // When `endColor` is empty, the container keeps its layout background; otherwise it
        // becomes a white-to-`endColor` gradient running bottom to top.
        if (!TextUtils.isEmpty(model.endColor)) {
            view.findViewById<View>(R.id.container).background = DrawableUtils.createGradientDrawableWithRadii(
                "#ffffff", model.endColor, resources.getDimensionPixelOffset(R.dimen.dimens_sp_16), 0, 0,
                GradientDrawable.Orientation.BOTTOM_TOP
            )
        }
        showPicture(view.findViewById(R.id.header_view), model)
        val tagView = view.findViewById<SimpleDraweeView>(R.id.dv_tag)
        // Only a value starting with "http" is loaded. Any other tag sets the view's width to 0,
        // which hides it while keeping it in the layout.
        if (model.tag.startsWith("http")) tagView.setImageURI(model.tag) else tagView.layoutParams.width = 0
        view.findViewById<TextView>(R.id.tv_title).text = model.title
        view.findViewById<TextView>(R.id.tv_description).text = model.subtitle

        val group = view.findViewById<RadioGroup>(R.id.rg_sku)
        model.skus.forEachIndexed { index, sku ->
            group.addView(RadioButton(requireContext()).apply {
                // RadioGroup tells its buttons apart by id, so each one needs a unique id to keep
                // single choice working.
                id = View.generateViewId()
                text = sku.desc
                setBackgroundResource(R.drawable.mall_sku_selector)
                setOnCheckedChangeListener { _, checked -> if (checked) choose(view, sku) }
                // The checked-change listener is set before `isChecked`, so checking the first sku
                // here already runs `choose`. The price shows and `chosen` is set before any tap.
                // Swapping these two lines would leave both empty.
                isChecked = index == 0
            })
        }
        view.findViewById<View>(R.id.btn_buy).setOnClickListener {
            // The sheet stays open after this call; closing it is up to the caller.
            chosen?.let { listener?.onBuy(model.id, model.type, it) }
        }
    }

    /** The goods picture: the user's portrait in the goods' frame, or the goods cover alone. */
    protected open fun showPicture(view: SGPortraitView, model: DialogMallBuyProductModel) {
        // An empty frame means there is no portrait to frame, so only the cover is shown.
        if (model.frame.isEmpty()) {
            view.setImageURI(model.cover)
        } else {
            view.load(model.portrait)
            view.setFrameImageURI(model.frame)
        }
    }

    private fun choose(view: View, sku: GSMall.ShoppingMallSku) {
        chosen = sku
        // The price is formatted by `NumberFormatUtils` with the coin suffix appended.
        view.findViewById<TextView>(R.id.tv_price).text = NumberFormatUtils.formatCountWithSuffix(sku.price, "金币")
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume. It keeps the window full width with wrapped height, pinned to
        // the bottom, and gives it a transparent background so only the layout's own background
        // shows.
        dialog?.window?.let { window ->
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            window.attributes = window.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
