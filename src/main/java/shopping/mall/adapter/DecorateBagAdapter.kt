/*
 * Shows a list that mixes mall goods with tab-title rows, picking a layout and a presenter by each
 * item's class. onInit pairs each data class with a view creator and a presenter factory. Goods
 * rows are bound by an inner presenter that passes taps to the constructor callback. updateBuzData
 * changes dress status on the held items and notifies their rows, so they rebind and show or hide
 * the in-use label.
 */
package shopping.mall.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.common.util.DrawableUtils
import app.recycler.SimpleRecyclerAdapter
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import app.user.UserManager
import app.user.clicks
import com.facebook.drawee.view.SimpleDraweeView
import com.obronix.common.user.api.UserSDK
import com.melvabex.gs.repository.data.mall.GSMall
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gscommoncomponent.routerparam.GoodsDeatilParams
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.gsshoppingmallcomponent.R

/**
 * init receives the tapped goods item; when it is null, taps do nothing.
 */
class DecorateBagAdapter(val init: ((GSMall.ShoppingMall) -> Unit)?) : SimpleRecyclerAdapter<GSMall>() {

    /**
     * An empty id returns before any item changes, so no rows are notified.
     */
    fun updateBuzData(action: String, id: String) {
        if (id.isEmpty()) {
            return
        }
        //    先把之前已经穿戴的脱掉
        items.forEachIndexed { index, goods ->
            if (goods is GSMall.ShoppingMall) {
                // Only a "dress" action clears other items first, so at most one item stays
                // dressed; other actions change just the matching items.
                if (action == "dress") {
                    if (goods.getDressStatus() == "dress") {
                        goods.setDressStatus("undress")
                        notifyItemChanged(index)

                    }
                }
            }
        }
        // Every item whose id matches gets the action, so duplicate ids all change. Example: A is
        // "dress" and B is "undress"; updateBuzData("dress", "B") makes A "undress" and B "dress",
        // and notifies both rows.
        items.forEachIndexed { index, goods ->
            if (goods is GSMall.ShoppingMall) {
                if (goods.id == id) {
                    goods.setDressStatus(action)
                    notifyItemChanged(index)
                }
            }
        }
    }

    override fun onInit() {
        super.onInit()
        // UserBagPresenter is an inner class and needs this adapter instance, so its factory is an
        // anonymous object made here. The nested title presenter can use the singleton factory
        // below.
        registerType(GSMall.ShoppingMall::class.java, BagItemCreator, object : ItemBinder<KtConstraintLayout, UserBagPresenter> {
            override fun create(it: KtConstraintLayout): UserBagPresenter {
                return UserBagPresenter(it)
            }
        })
        registerType(GSMall.TabTitle::class.java, TitleItemCreator, BagPresenterFactory)
    }

    inner class UserBagPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GSMall.ShoppingMall>(view) {
        // The layout's own background, shown again for an item without a start colour.
        private val defaultBg = view.findViewById<ImageView>(R.id.dv_bg).background

        override fun bind(data: GSMall.ShoppingMall) {
            view.clicks().subscribe { init?.invoke(data)
            }
            // A null status is read as an empty string; the label shows only when the status maps
            // to USEING.
            when (GoodsDeatilParams.getType(data.getDressStatus() ?: "")) {
                GoodsDeatilParams.TYPE.USEING -> {
                    view.findViewById<TextView>(R.id.tv_lable_using).visibility = View.VISIBLE
                }
                else -> {
                    view.findViewById<TextView>(R.id.tv_lable_using).visibility = View.GONE
                }
            }
            // Corner radius for the period and num badges.
            val xianDimension = view.findViewById<ImageView>(R.id.dv_bg).resources.getDimensionPixelOffset(R.dimen.dimens_dip_3_5)
            view.findViewById<SimpleDraweeView>(R.id.dv_tag).setImageURI(data.tagUrl)
            // A simple portrait shows the item's own image. Otherwise the item's frame wraps the
            // signed-in user's portrait; if any step of the cast chain yields null, load gets
            // null.
            if (data.isSimplePortrait) {
                view.findViewById<SGPortraitView>(R.id.portrait_header).setImageURI(data.imageUrl)
            } else {
                view.findViewById<SGPortraitView>(R.id.portrait_header).apply {
                    this.setFrameImageURI(data.portraitFrame)
                    val userModel = (UserManager.getInstance() as UserSDK<*>?)?.userModel as PelneFenInfo?
                    val profile = userModel?.profile as GSProfile?
                    val portrait = profile?.portrait
                    this.load(portrait)
                }
            }

            // Each badge is hidden when its text is empty. The colour falls back to #565656, and
            // the same string drives both the text colour and the rounded background. A malformed
            // colour string makes Color.parseColor throw.
            if (data.period.isNotEmpty()) {
                view.findViewById<TextView>(R.id.period).visibility = View.VISIBLE
                val color = if (data.periodColor.isNotEmpty()) data.periodColor else "#565656"
                view.findViewById<TextView>(R.id.period).setTextColor(Color.parseColor(color))
                view.findViewById<TextView>(R.id.period).text = data.period
                view.findViewById<TextView>(R.id.period).background = DrawableUtils.createSolidCornerDrawable(color, xianDimension)
            } else {
                view.findViewById<TextView>(R.id.period).visibility = View.GONE
            }


            if (data.num.isNotEmpty()) {
                view.findViewById<TextView>(R.id.num).visibility = View.VISIBLE
                val color = if (data.numColor.isNotEmpty()) data.numColor else "#565656"
                view.findViewById<TextView>(R.id.num).setTextColor(Color.parseColor(color))
                view.findViewById<TextView>(R.id.num).text = data.num
                view.findViewById<TextView>(R.id.num).background = DrawableUtils.createSolidCornerDrawable(color, xianDimension)
            } else {
                view.findViewById<TextView>(R.id.num).visibility = View.GONE
            }

            view.findViewById<TextView>(R.id.tv_mall_name).text = data.title
            val dimens = view.findViewById<ImageView>(R.id.dv_bg).resources.getDimensionPixelOffset(R.dimen.dimens_sp_9)
            // With a start colour, the background becomes a left-to-right gradient with a
            // dimens_sp_9 radius. Otherwise the saved default is restored, so a recycled row does
            // not keep an earlier item's gradient.
            if (!TextUtils.isEmpty(data.startColor)) {
                view.findViewById<ImageView>(R.id.dv_bg).background = DrawableUtils.createGradientDrawable(
                        data.startColor,
                        data.endColor,
                        dimens,
                        1,
                        GradientDrawable.Orientation.LEFT_RIGHT
                )
            } else {
                view.findViewById<ImageView>(R.id.dv_bg).background = defaultBg
            }

        }

    }


    /**
     * Binds a tab-title row; it only sets the title text.
     */
    class BagTitlePresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GSMall.TabTitle>(view) {

        override fun bind(data: GSMall.TabTitle) {
            view.findViewById<TextView>(R.id.tv_user_title).text = data.title
        }

    }

    /**
     * Inflates with the parent so layout params resolve, without attaching the view. The cast
     * throws if the layout root is not a KtConstraintLayout.
     */
    object BagItemCreator : ViewCreator<KtConstraintLayout> {
        override fun create(it: ViewGroup): KtConstraintLayout {
            return LayoutInflater.from(it.context).inflate(R.layout.mall_bag_item_layout, it, false) as KtConstraintLayout
        }

    }

    /**
     * Same pattern as BagItemCreator, for the title row layout.
     */
    object TitleItemCreator : ViewCreator<KtConstraintLayout> {
        override fun create(it: ViewGroup): KtConstraintLayout {
            return LayoutInflater.from(it.context).inflate(R.layout.mall_item_mall_title, it, false) as KtConstraintLayout
        }

    }

    /**
     * Stateless, so one shared instance serves every title row.
     */
    object BagPresenterFactory : ItemBinder<KtConstraintLayout, BagTitlePresenter> {
        override fun create(it: KtConstraintLayout): BagTitlePresenter {
            return BagTitlePresenter(it)
        }

    }

}
