/*
 * Binds one received-gift chat message to its item view, filling the sender portrait and frame,
 * the title, name, target, charm and count texts, and two copies of the gift image. Clicking the
 * portrait opens a home page for the message data. As the last step, bind stores the portrait
 * frame value in the portrait view's tag. Both startSVGA and PortraitAttachListener later read
 * that tag and reuse it as the frame image only when it starts with "http" and no still frame is
 * set, so they depend on bind having run first.
 */
package app.gift.presenter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import app.user.rx.RxView
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.imbizcomponent.R
import com.melvabex.imbizcomponent.exts.jumpHomePage
import app.im.gift.image.GiftImageSimpleModel as ImChatOthersGiftModel
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.gift.ItemOtherGiftModelView
import family.util.FamilyIconHelper
import app.log.Logger

class ItemOtherGiftPresenter(view: ItemOtherGiftModelView) : BasePresenter<ItemOtherGiftModelView, ImChatOthersGiftModel>(view){

    /**
     * Built once per presenter around the same item view, so it always looks up this item's
     * portrait view.
     */
    var portraitViewAttachStateChangeListener: View.OnAttachStateChangeListener = ItemOtherGiftPresenter.PortraitAttachListener(view)

    // Once attached, uses the view's tag URL as the portrait frame if no still frame is set.
    class PortraitAttachListener(private val modelView: ItemOtherGiftModelView) : View.OnAttachStateChangeListener {

        override fun onViewAttachedToWindow(v: View?) {
            // A null view or tag becomes the string "null", which fails the prefix check, so
            // nothing changes.
            if(v?.tag.toString().startsWith("http")){
                // A still frame that is already set takes priority over the tag URL.
                if(modelView.findViewById<SGPortraitView>(R.id.portraitView).stillFrameTag.isNullOrBlank()){
                    modelView.findViewById<SGPortraitView>(R.id.portraitView).setFrameImageURI(v?.tag.toString())
                }
            }
        }

        override fun onViewDetachedFromWindow(v: View?) {
        }

    }

    // Uses the portrait's tag URL as the frame image if no still frame is set.
    fun startSVGA() {
        // Before the first bind, this reads whatever tag the portrait view already holds.
        if (view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString().startsWith("http")) {
            Logger.log(view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString())
            if (view.findViewById<SGPortraitView>(R.id.portraitView).stillFrameTag.isNullOrBlank()) {
                view.findViewById<SGPortraitView>(R.id.portraitView).setFrameImageURI(view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString())
            }
        }
    }

    override fun bind(data: ImChatOthersGiftModel) {
        view.findViewById<SGPortraitView>(R.id.portraitView).load(data.userMModel?.portrait)
        FamilyIconHelper.setPortraitImage(view.findViewById<SGPortraitView>(R.id.portraitView), data.userMModel?.portrait_frame)
        view.findViewById<TextView>(R.id.tvTitle).text = data.title
        view.findViewById<TextView>(R.id.tvName).text = data.receiveName
        view.findViewById<TextView>(R.id.reLable).text = data.toWhom
        view.findViewById<TextView>(R.id.attributeUp).text = data.charm
        // A count of 3 shows as "x3".
        view.findViewById<TextView>(R.id.num).text = "x${data.num}"
        view.findViewById<SimpleDraweeView>(R.id.icon2).setImageURI(data.giftImg)
        // The same gift image is shown again here at 12% opacity.
        view.findViewById<SimpleDraweeView>(R.id.icon2).alpha = 0.12f
        view.findViewById<SimpleDraweeView>(R.id.img).setImageURI(data.giftImg)

        RxView.clicks(view.findViewById<SGPortraitView>(R.id.portraitView)).subscribe {
            activity.jumpHomePage(data)
        }
        // Each color has its own try, so an invalid color affects only its own view.
        try {
            // If parsing fails, the text keeps the color it already had.
            view.findViewById<TextView>(R.id.tvTitle).setTextColor(Color.parseColor(data.color1))
        } catch (e: Exception) {
        }
        try {
            view.findViewById<TextView>(R.id.tvName).setTextColor(Color.parseColor(data.color2))
        } catch (e: Exception) {
        }
        try {
            view.findViewById<TextView>(R.id.attributeUp).setTextColor(Color.parseColor(data.color3))
        } catch (e: Exception) {
            // Invalid color strings are ignored.
        }
        // Written after everything else, this is the URL that startSVGA and the attach listener
        // read.
        view.findViewById<SGPortraitView>(R.id.portraitView).tag = data.userMModel?.portrait_frame
    }
}
