/*
 * Shows a list mixing shop items and tab titles, which are both GSMall subtypes, each registered
 * in onInit with a layout factory and a presenter binder. The item presenter fills its layout from
 * the item: gradient background, tag, portrait, name, and a price or activity label chosen by
 * canBuy. Clicks are reported to MallTracker and then passed to onItem. When a row is attached to
 * the window again, its portrait is reloaded from the item at that position.
 */
package shopping.mall.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import app.common.ui.ColorUtils
import app.common.ui.NumberFormatUtils
import app.common.util.DrawableUtils
import app.mall.intent.MallTracker
import app.recycler.SimpleRecyclerAdapter
import app.recycler.SuperViewHolder
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import app.user.rx.RxView
import com.melvabex.gs.repository.data.mall.GSMall
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsshoppingmallcomponent.R
import kotlinx.android.synthetic.main.mall_item_mall.view.*
import kotlinx.android.synthetic.main.mall_item_mall_title.view.*

class GSShoppingMallAdapter(private val onItem: (GSMall.ShoppingMall) -> Unit) : SimpleRecyclerAdapter<GSMall>() {

    override fun onInit() {
        super.onInit()
        // The item binder is an anonymous object here because ShoppingMallPresenter is an inner
        // class and needs this adapter instance to reach onItem and getItemAt.
        registerType(
                GSMall.ShoppingMall::class.java,
                MallItemFactory,
                object : ItemBinder<KtConstraintLayout, ShoppingMallPresenter> {
                    override fun createPresenter(view: KtConstraintLayout): ShoppingMallPresenter {
                        return ShoppingMallPresenter(view)
                    }
                }
        )
        registerType(GSMall.TabTitle::class.java, MallTitleItemFactory, MallTitlePresenterFactory)
    }

    override fun onViewAttachedToWindow(holder: SuperViewHolder) {
        super.onViewAttachedToWindow(holder)
        val binder = holder.binder
        if (binder is GSShoppingMallAdapter.ShoppingMallPresenter) {
            binder.bindPortrait()
        }
    }

    inner class ShoppingMallPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GSMall.ShoppingMall>(view) {


        override fun bind(data: GSMall.ShoppingMall) {


            // Despite its name, this is a pixel size read from a dimension resource. It is passed
            // to the gradient builder along with the item's two colors and a left-to-right
            // orientation.
            val color = view.dv_bg.resources.getDimensionPixelOffset(R.dimen.dimens_sp_9)
            view.dv_bg.background = DrawableUtils.createGradientDrawable(
                    data.startColor,
                    data.endColor,
                    color,
                    1,
                    android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT
            )
            view.dv_tag.setImageURI(data?.tagUrl)
            // Simple portraits load only an image URI. Otherwise the portrait loads its image
            // object and a separate frame image. bindPortrait repeats this branch, so any change
            // here must also be made there.
            if(data.isSimplePortrait){
                view.portrait_header.setImageURI(data.portraitUrl)
            }else{
                view.portrait_header.load(data.portraitImage)
                view.portrait_header.setFrameImageURI(data.portraitFrame)
            }
            view.tv_mall_name.text = data?.title


            // Only types 1 and 2 show a view; any other value hides both views.
            when (data.canBuy) {
                1 -> {
                    view.group_money.visibility = View.VISIBLE
                    view.mall_tv_activity.visibility = View.GONE

                    view.tv_mall_money.text = NumberFormatUtils.formatCountWithSuffix(data.price, "")
                }

                2 -> {
                    view.group_money.visibility = View.GONE
                    view.mall_tv_activity.visibility = View.VISIBLE
                    view.mall_tv_activity.text = data?.activityText
                    view.mall_tv_activity.setTextColor(ColorUtils.parseColorOr(data.activityTextColor))

                    // Only a GradientDrawable background is recolored; any other background keeps
                    // its own color.
                    val bg = view.mall_tv_activity.background
                    if (bg is GradientDrawable) {
                        bg.setColor(ColorUtils.parseColorOr(data.activityBackgroundColor))
                    }

                }

                else -> {
                    view.group_money.visibility = View.GONE
                    view.mall_tv_activity.visibility = View.GONE
                }

            }

            // position is read when the click fires, not when bind runs, so the tracked index
            // follows the row's current place. Tracking happens before onItem is called.
            RxView.clicks(view.mall_cons_item)
                    .subscribe {
                        MallTracker.trackMallSkuClick("dress",data.title, position)
                        onItem(data)
                    }
        }

        // Reloads the portrait of the current item when its view is attached again
        fun bindPortrait() {
                // The safe cast yields null when the row at this position is not a shop item, and
                // then nothing is loaded.
                val data = getItemAt(position) as? GSMall.ShoppingMall
            data?.also {
                if(it.isSimplePortrait){
                    view.portrait_header.setImageURI(it.portraitUrl)
                }else{
                    view.portrait_header.load(it.portraitImage)
                    view.portrait_header.setFrameImageURI(it.portraitFrame)
                }

            }

        }
    }


    // Declared nested rather than inner, so MallTitlePresenterFactory can build it without an
    // adapter instance.
    class ShoppingMallTitlePresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GSMall.TabTitle>(view) {

        override fun bind(data: GSMall.TabTitle) {
            view.tv_user_title.text = data.title
        }
    }

}
