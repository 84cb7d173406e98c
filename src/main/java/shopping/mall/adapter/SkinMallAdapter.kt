/*
 * Binds a mixed list of GSMall rows to views through CommonAdapter: TabTitle rows show a title
 * text and ShoppingMall rows show skin cards. onRegister pairs each data class with a ViewCreator
 * that inflates its layout and an ItemBinder that wraps the view in a presenter. Each presenter's
 * bind fills its view from one item. Card taps are logged and then passed to the onItem callback
 * given at construction. When a card view is attached to the window again, the adapter looks up
 * the item at that position and re-applies its portrait frame.
 */
package shopping.mall.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.common.ui.NumberFormatUtils
import app.common.ui.ColorUtils.parseColorOr
import app.common.util.DrawableUtils
import app.mall.intent.MallTracker
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.base.recycler.binder.ViewCreator
import app.user.rx.RxView as RxClick
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.repository.data.mall.GSMall
import com.melvabex.gsbasecomponent.multyAdapter.CommonAdapter
import com.melvabex.gsbasecomponent.multyAdapter.ViewHolder
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.gsshoppingmallcomponent.R

class SkinMallAdapter(private val onItem: (GSMall.ShoppingMall) -> Unit) :
    CommonAdapter<GSMall>() {

    override fun onRegister() {
        super.onRegister()
        // The card binder is an anonymous object because ShoppingMallPresenter is an inner class
        // that needs this adapter instance, while title rows can share one nested binder object.
        registerType(GSMall.ShoppingMall::class.java, SkinItemFactory, object :
            ItemBinder<KtConstraintLayout, ShoppingMallPresenter> {
            override fun create(it: KtConstraintLayout): ShoppingMallPresenter {
                return ShoppingMallPresenter(it)
            }
        })
        registerType(
            GSMall.TabTitle::class.java,
            MallTitleFactory,
            MallTitleHolderFactory
        )
    }

    class MallTitlePresenter(view: KtConstraintLayout) :
        BasePresenter<KtConstraintLayout, GSMall.TabTitle>(view) {

        override fun bind(data: GSMall.TabTitle) {
            view.findViewById<TextView>(R.id.tv_user_title).text = data.title
        }
    }


    /**
     * This class is inner so that updatePortrait can read the adapter's current item through
     * getItemAt.
     */
    inner class ShoppingMallPresenter(view: KtConstraintLayout) :
        BasePresenter<KtConstraintLayout, GSMall.ShoppingMall>(view) {

        // Re-applies the portrait frame of the item currently at this position
        fun updatePortrait() {
            (getItemAt(position) as? GSMall.ShoppingMall)?.let {
                // A row at that position that is not a ShoppingMall, such as a TabTitle, fails the
                // safe cast and is left unchanged.
                view.findViewById<SGPortraitView>(R.id.portrait_header)
                    .setFrameImageStillURI(it.frameImage)
            }
        }

        override fun bind(data: GSMall.ShoppingMall) {
            val res = view.findViewById<ImageView>(R.id.dv_bg).resources
            // The corner radius comes from a dimension resource converted to whole pixels, so the
            // rounding scales with screen density.
            val radius = res.getDimensionPixelOffset(R.dimen.dimens_sp_9)
            view.findViewById<ImageView>(R.id.dv_bg).background =
                DrawableUtils.createGradientDrawable(
                    data.startColor,
                    data.endColor,
                    radius,
                    1,
                    GradientDrawable.Orientation.LEFT_RIGHT
                )
            view.findViewById<SimpleDraweeView>(R.id.dv_tag).setImageURI(data.tagImage)
            view.findViewById<SGPortraitView>(R.id.portrait_header)
                .setFrameImageStillURI(data.frameImage)
            val nameView = view.findViewById<TextView>(R.id.tv_mall_name)
            nameView.text = data.title

            // 1: show the price, 2: show the activity label, any other value neither
            when (data.showType) {
                1 -> {
                    view.findViewById<Group>(R.id.group_money).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.mall_tv_activity).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_mall_money).text =
                        NumberFormatUtils.formatCountWithSuffix(data.price, "")
                }
                2 -> {
                    view.findViewById<Group>(R.id.group_money).visibility = View.GONE
                    view.findViewById<TextView>(R.id.mall_tv_activity).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.mall_tv_activity).text = data.activityText
                    view.findViewById<TextView>(R.id.mall_tv_activity)
                        .setTextColor(parseColorOr(data.activityTextColor))
                    val background =
                        view.findViewById<TextView>(R.id.mall_tv_activity).background
                    // The fill color is changed only when the layout's background is a
                    // GradientDrawable. Any other drawable keeps its own color.
                    if (background is GradientDrawable) {
                        background.setColor(parseColorOr(data.activityBgColor))
                    }
                }
                else -> {
                    // Every branch sets both visibilities, because a reused view would otherwise
                    // keep whatever the previous item showed.
                    view.findViewById<Group>(R.id.group_money).visibility = View.GONE
                    view.findViewById<TextView>(R.id.mall_tv_activity).visibility = View.GONE
                }
            }
            // The data used here is the item captured at bind time, but position is read when the
            // tap happens. The tap is logged with MallTracker first, and then onItem receives the
            // item.
            RxClick.clicks(view.findViewById<KtConstraintLayout>(R.id.mall_cons_item))
                .subscribe {
                    MallTracker.trackMallSkuClick("amongus", data.title, position)
                    onItem(data)
                }
        }
    }

    /**
     * The view is inflated with attachToRoot false so that the list attaches it. The cast requires
     * the layout's root to be a KtConstraintLayout.
     */
    object SkinItemFactory : ViewCreator<KtConstraintLayout> {
        override fun create(it: ViewGroup): KtConstraintLayout {
            return LayoutInflater.from(it.context)
                .inflate(R.layout.mall_item_skin, it, false) as KtConstraintLayout
        }
    }

    /**
     * This works like SkinItemFactory but inflates the title row layout.
     */
    object MallTitleFactory : ViewCreator<KtConstraintLayout> {
        override fun create(it: ViewGroup): KtConstraintLayout {
            return LayoutInflater.from(it.context)
                .inflate(R.layout.mall_item_mall_title, it, false) as KtConstraintLayout
        }
    }

    /**
     * One shared binder creates a MallTitlePresenter for each title view.
     */
    object MallTitleHolderFactory : ItemBinder<KtConstraintLayout, MallTitlePresenter> {
        override fun create(it: KtConstraintLayout): MallTitlePresenter {
            return MallTitlePresenter(it)
        }
    }

    /**
     * When a card comes back into view, this re-applies the frame of the item now at the holder's
     * position, not the one from its last bind. Holders whose binder is not a
     * ShoppingMallPresenter, such as title rows, are skipped.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder.binder as? ShoppingMallPresenter)?.updatePortrait()
    }

}
