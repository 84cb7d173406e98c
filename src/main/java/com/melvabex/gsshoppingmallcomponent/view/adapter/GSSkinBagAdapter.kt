/*
 * Shows a bag of items plus tab title rows in a multi-type recycler list and lets the user change
 * which item is worn. onRegister maps each model class to a view creator and a presenter factory.
 * UserBagPresenter binds each item row and, on click, opens GoodsSkinDialogFragment. The dialog's
 * result goes through the presenter's update lambda to updateBuzData, which rewrites dress status
 * in the adapter's shared dataList and refreshes the changed rows.
 */
package com.melvabex.gsshoppingmallcomponent.view.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.common.util.DrawableUtils
import app.mall.intent.MallTracker
import com.melvabex.gsbasecomponent.multyAdapter.CommonAdapter
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.repository.data.mall.GSMall
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gscommoncomponent.routerparam.GoodsDeatilParams
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.gsshoppingmallcomponent.R
import com.melvabex.gsshoppingmallcomponent.view.dialogfragment.GoodsSkinDialogFragment

/**
 * 背包
 */
public class GSSkinBagAdapter : CommonAdapter<GSMall>() {

    override fun onRegister() {
        super.onRegister()
        // Item rows get an anonymous binder so every presenter captures this adapter's
        // updateBuzData; a null action or id from the dialog becomes an empty string, and an empty
        // id is then ignored.
        registerType(GSMall.ShoppingMall::class.java, SkinItemViewCreator.instance, object : ItemBinder<KtConstraintLayout, UserBagPresenter> {
            override fun createPresenter(itemView: KtConstraintLayout): UserBagPresenter {
                return UserBagPresenter(itemView) { action, id ->
                    updateBuzData(action ?: "", id ?: "");
                };
            }
        })
        // Title rows reuse the shared creator and binder singletons, which build a new
        // BagTitlePresenter for each view.
        registerType(GSMall.TabTitle::class.java, MallTitleViewCreator.instance, UserTitlePresenterCreator.instance)
    }

    /**
     * Works in two passes over dataList. With action "dress" for item A while B is dressed, the
     * first pass sets B to "undress" and the second sets A to "dress", notifying both rows. Any
     * other action changes nothing in the first pass and only writes the action to the target.
     */
    private fun updateBuzData(action: String, id: String) {
        // Returning here leaves every row unchanged, including the dressed one, when no id came
        // back.
        if (id.isEmpty()) return;
        // 卸载已经穿戴的
        dataList.forEachIndexed      { index, data ->
            if (data is GSMall.ShoppingMall) {
                if (action == "dress") {
                    if (data.getDressStatus() == "dress") {
                        data.setDressStatus("undress")
                        notifyItemChanged(index)
                    }
                }
            }
        }

        // 找到需要更新
        dataList.forEachIndexed { index, data ->
            if (data is GSMall.ShoppingMall) {
                // Every item whose id matches gets the action as its status, not only the first.
                if (data.id == id) {
                    data.setDressStatus(action)
                    notifyItemChanged(index)
                }
            }
        }
    }


    /**
     * 背包
     */
    class UserBagPresenter(view: KtConstraintLayout, private val update: (action: String?, id: String?) -> Unit) : BasePresenter<KtConstraintLayout, GSMall.ShoppingMall>(view) {
        // The layout's own background, shown again for an item without a start colour.
        private val defaultBg = view.findViewById<ImageView>(R.id.dv_bg).background

        /**
         * Runs on every rebind of a possibly recycled row, so each visual state is set on both
         * branches (label shown or gone, gradient or default background) to clear values left by
         * the previous item.
         */
        override fun bind(data: GSMall.ShoppingMall) {

            // 点击
            view.setOnClickListener {
                // This tracks only when the row is clicked.
                MallTracker.trackBagSkuClick("amongus", data.title, position());
                // Needs the row context to be a FragmentActivity. The dialog type is parsed from
                // the status at click time, not at bind time, and the dialog's result is forwarded
                // to the adapter through update.
                GoodsSkinDialogFragment.show((context as FragmentActivity).supportFragmentManager,
                        GoodsDeatilParams(
                                goodsId = data.id, propId = data.propId,
                                endColor = data.endColor,
                                title = data.title,
                                headerFrame = data.headerImage,
                                tag = data.tagImage,
                                des = data.desc,
                                periodDes = data.period,
                                periodColor = data.periodColor,
                                type = GoodsDeatilParams.parseType(data.getDressStatus() ?: "")
                        )) { action, id -> update.invoke(action, id) }
            }

            // 当前使用
            if (GoodsDeatilParams.parseType(data.getDressStatus() ?: "") == GoodsDeatilParams.TYPE.USEING)
                view.findViewById<TextView>(R.id.tv_lable_using).visibility = View.VISIBLE
            else
                view.findViewById<TextView>(R.id.tv_lable_using).visibility = View.GONE

            val strokeWidth = view.findViewById<ImageView>(R.id.dv_bg).resources.getDimensionPixelOffset(R.dimen.dimens_dip_3_5)
            // A null periodColor falls back to "#565656", the same colour the badge stroke uses.
            view.findViewById<TextView>(R.id.period).setTextColor(Color.parseColor(data.periodColor ?: "#565656"))
            view.findViewById<SimpleDraweeView>(R.id.dv_tag).setImageURI(data.tagImage)
            view.findViewById<SGPortraitView>(R.id.portrait_header).setFrameImageStillURI(data.headerImage)
            view.findViewById<TextView>(R.id.period).text = data!!.period
            view.findViewById<TextView>(R.id.period).background = DrawableUtils.createStrokeDrawable(data.periodColor ?: "#565656", strokeWidth)
            view.findViewById<TextView>(R.id.tv_mall_name).text = data!!.title
            val cornerRadius = view.findViewById<ImageView>(R.id.dv_bg).resources.getDimensionPixelOffset(R.dimen.dimens_sp_9)
            // TextUtils.isEmpty treats both null and an empty start colour as absent, which
            // restores the captured default background.
            if (!TextUtils.isEmpty(data.startColor)) {
                view.findViewById<ImageView>(R.id.dv_bg).background = DrawableUtils.createGradientDrawable(data.startColor, data.endColor,
                        cornerRadius, 1, GradientDrawable.Orientation.LEFT_RIGHT)
            } else {
                view.findViewById<ImageView>(R.id.dv_bg).background = defaultBg
            }
        }

        class BagTitlePresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GSMall.TabTitle>(view) {
            override fun bind(data: GSMall.TabTitle) {
                view.findViewById<TextView>(R.id.tv_user_title).text = data.title;
            }
        }
    }
}
