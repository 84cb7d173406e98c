/*
 * Shows a user's bag of mall goods as a list of title rows and goods rows, each type tied in
 * onRegister to a view factory and a presenter. Tapping a goods row opens a detail dialog whose
 * callback travels through the presenter's update lambda into updateBuzData. That method rewrites
 * status strings in dataList and refreshes the changed rows. Those strings also drive the in-use
 * label when rows bind again, so dataList is the state the adapter and its presenters share.
 */
package com.melvabex.gsshoppingmallcomponent.view.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.repository.data.mall.GSMall
import com.melvabex.gsbasecomponent.multyAdapter.CommonAdapter
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.gscommoncomponent.routerparam.GoodsDeatilParams
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.gsshoppingmallcomponent.R
import com.melvabex.gsshoppingmallcomponent.view.dialogfragment.GoodsDeatilDialogFragment
import com.melvabex.ui.drawable.DrawableHelper
import com.melvabex.user.sdk.UserSdkHolder

class PelneFenBagAdapter : CommonAdapter<GSMall>() {

    override fun onRegister() {
        super.onRegister()
        // Null action or id becomes an empty string, so a callback without an id stops at the
        // empty-id check in updateBuzData.
        register(GSMall.ShoppingMall::class.java,BagItemViewFactory.instance,{ UserBagPresenter(it) { action, id -> updateBuzData(action ?: "", id ?: "") } })
        register(GSMall.MallTitle::class.java,MallTitleViewFactory.instance,BagTitlePresenterFactory.instance)
    }

    /**
     * Example: A is "dress" and B is "undress"; dressing B first sets A to "undress", then sets B
     * to "dress", refreshing both rows.
     */
    private fun updateBuzData(action: String, id: String) {
        if (id.isEmpty()){
            return
        }
        // Only one item can be dressed at a time: undress the current one first
        dataList.forEachIndexed{ index, gsMall ->
            if (gsMall is GSMall.ShoppingMall && action == "dress" && gsMall.status == "dress"){
                gsMall.status = "undress"
                notifyItemChanged(index)
            }
        }
        dataList.forEachIndexed { index, any ->
            if (any is GSMall.ShoppingMall){
                // Every row whose goodsId matches is updated, so duplicate ids all take the new
                // status.
                if (any.goodsId == id){
                    any.status = action
                    notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * update carries the dialog's action and goods id back to the adapter that built this
     * presenter.
     */
    class UserBagPresenter(view: KtConstraintLayout, private val update:(action: String?, id: String?) -> Unit): BasePresenter<KtConstraintLayout,GSMall.ShoppingMall>(view) {

        override fun bind(data: GSMall.ShoppingMall) {
            view.setOnClickListener {
                // The row's context must be a FragmentActivity or the cast throws; the goods id is
                // passed as buyDate.
                GoodsDeatilDialogFragment.show((context as FragmentActivity).supportFragmentManager, GoodsDeatilParams(
                    data.bgStartColor, data.bgEndColor, data.title, data.frameUrl, data.tagUrl, data.description,
                    period = data.period,
                    periodColor = data.periodColor,
                    category = GoodsDeatilParams.parseType(data.status ?: "") ,
                    buyDate = data.goodsId ?: "",
                    sellPrice = data.sellPrice
                )){ action, id ->
                    update.invoke(action, id)
                }
            }
            // The label shows only when the status parses to USEING; every other status hides it,
            // so a reused row never keeps an old label.
            if(GoodsDeatilParams.parseType(data.status ?: "") == GoodsDeatilParams.TYPE.USEING){
                view.findViewById<TextView>(R.id.tv_lable_using).visibility=View.VISIBLE
            }else{
                view.findViewById<TextView>(R.id.tv_lable_using).visibility=View.GONE
            }
            val dv_bg = view.findViewById<ImageView>(R.id.dv_bg)
            val radius=dv_bg.resources.getDimensionPixelOffset(R.dimen.dimens_dip_3_5)
            view.findViewById<TextView>(R.id.period).let {
                // periodColor must be a string Color.parseColor accepts; null falls back to the
                // default color.
                it.setTextColor(Color.parseColor(data.periodColor ?: "#565656"))
            }
            view.findViewById<SimpleDraweeView>(R.id.dv_tag).let {
                it.setImageURI(data.tagUrl)
            }
            view.findViewById<SGPortraitView>(R.id.portrait_header).let {
                it.setFrameImageURI(data.frameUrl)
            }
            view.findViewById<SGPortraitView>(R.id.portrait_header).let {
                // The portrait comes from the signed-in user's profile, so it is the same on every
                // row; any null along the chain gives a null URI.
                it.setHeadImageURI(((UserSdkHolder.getUserSdk()?.userModel as PelneFenInfo?)?.profile as GSProfile?)?.portrait)
            }
            view.findViewById<TextView>(R.id.period).let {
                it.text = data.period
                // The badge is rounded by the radius read from dv_bg's resources.
                it.background = DrawableHelper.createRoundDrawable(data.periodColor ?: "#565656", radius)
            }
            view.findViewById<TextView>(R.id.tv_mall_name).let {
                it.text = data.title
            }
            val cornerSize = view.findViewById<ImageView>(R.id.dv_bg).resources.getDimensionPixelOffset(R.dimen.dimens_sp_9)
            // With an empty start color the existing background is kept; otherwise the gradient
            // runs left to right with cornerSize corners.
            if (!TextUtils.isEmpty(data.bgStartColor)){
                view.findViewById<ImageView>(R.id.dv_bg).background = DrawableHelper.createGradientDrawable(data.bgStartColor,
                            data.bgEndColor,cornerSize,1, GradientDrawable.Orientation.LEFT_RIGHT)
            }
        }

        /**
         * Binds only the title text of a GSMall.MallTitle row and has no click handling.
         */
        class BagTitlePresenter(view: KtConstraintLayout): BasePresenter<KtConstraintLayout,GSMall.MallTitle>(view){
            override fun bind(data: GSMall.MallTitle) {
                view.findViewById<TextView>(R.id.tv_user_title).let {
                    it.text = data.title
                }
            }
        }
    }
}
