/*
 * Fills a family group gift message row with the sender's nick, level icon and framed portrait,
 * plus the title, receiver, charm, gift image and count, and applies optional text colors. bind
 * writes the portrait frame URL into portraitView's tag as its last step. startSVGA and
 * PortraitAttachListener read that tag later and set it as the frame image only if it starts with
 * "http" and no still frame is set. Portrait taps go to the portraitClick callback, and a long
 * press opens the home page.
 */
package dalmelia.group.gift.presenter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.imbizcomponent.R
import com.melvabex.imbizcomponent.exts.jumpHomePage
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.gift.ItemFamilyGroupOtherGiftModelView
import app.log.Logger
import app.user.clicks
import family.util.FamilyIconHelper
import im.gift.model.GiftImgModelTwo

class ItemFamilyGroupOtherGiftPresenter(view: ItemFamilyGroupOtherGiftModelView,private val portraitClick: (GSProfile) -> Unit) : BasePresenter<ItemFamilyGroupOtherGiftModelView, GiftImgModelTwo>(view) {
    /**
     * The callback checks the tag of the view it is registered on, but looks up the portrait view
     * of this row.
     */
    var portraitViewAttachStateChangeListener: View.OnAttachStateChangeListener = PortraitAttachListener(view)

    // Plays the animated portrait frame stored in the tag unless a still frame is already set
    fun startSVGA() {

        // A null tag prints as "null", so an item with no frame never passes this check.
        if(view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString().startsWith("http")){
            Logger.log(view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString())
            if(view.findViewById<SGPortraitView>(R.id.portraitView).stillFrameTag.isNullOrBlank()){
                view.findViewById<SGPortraitView>(R.id.portraitView).setFrameImageURI(
                        view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString())
            }
        }
    }

    override fun bind(data: GiftImgModelTwo) {
        // With no userMModel, both family_id and identity fall back to 0 for the icon lookup.
        view.findViewById<TextView>(R.id.name).setCompoundDrawables(null, null, FamilyIconHelper.getLevelIcon(data.userMModel?.family_id
                ?: 0L, data.userMModel?.identity ?: 0), null)
        view.findViewById<TextView>(R.id.name).text = data.userMModel?.nick
        view.findViewById<SGPortraitView>(R.id.portraitView).load(data.userMModel?.portrait)
        FamilyIconHelper.setPortraitImage(view.findViewById<SGPortraitView>(R.id.portraitView), data.userMModel?.portrait_frame)
        view.findViewById<TextView>(R.id.tvTitle).text = data.title
        view.findViewById<TextView>(R.id.tvName).text = data.receiveName
        view.findViewById<TextView>(R.id.reLable).text = data.toWhom
        view.findViewById<TextView>(R.id.attributeUp).text = data.charm
        view.findViewById<SimpleDraweeView>(R.id.icon2).setImageURI(data.giftImg)
        // For num 3 this shows "x3".
        view.findViewById<TextView>(R.id.num).text = "x${data.num}"
        // icon2 shows the same gift image as img, but faded to 12% opacity.
        view.findViewById<SimpleDraweeView>(R.id.icon2).alpha = 0.12f
        view.findViewById<SimpleDraweeView>(R.id.img).setImageURI(data.giftImg)
        // The callback runs only when the item has a userMModel.
        view.findViewById<SGPortraitView>(R.id.portraitView).clicks().subscribe {
            data.userMModel?.let { portraitClick(it) }
        }
        // Returning true consumes the long press.
        view.findViewById<SGPortraitView>(R.id.portraitView).setOnLongClickListener {
            jumpHomePage(activity, data)
            true
        }
        // If a color string fails to parse, the rest are skipped. For example, if color2 is bad,
        // tvTitle is recolored, while tvName and attributeUp keep their earlier colors.
        try {
            view.findViewById<TextView>(R.id.tvTitle).setTextColor(Color.parseColor(data.color1))
            view.findViewById<TextView>(R.id.tvName).setTextColor(Color.parseColor(data.color2))
            view.findViewById<TextView>(R.id.attributeUp).setTextColor(Color.parseColor(data.color3))
        } catch (e: Exception) {
        }
        // The tag is set last so that later frame playback reads this item's frame and not one
        // left from a previously bound item.
        view.findViewById<SGPortraitView>(R.id.portraitView).tag = data.userMModel?.portrait_frame

    }

    /**
     * This is a nested class, so it reaches the portrait only through the model view it is given.
     */
    class PortraitAttachListener(private val modelView: ItemFamilyGroupOtherGiftModelView) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View?) {
            if(view?.tag.toString().startsWith("http")){
                if(modelView.findViewById<SGPortraitView>(R.id.portraitView).stillFrameTag.isNullOrBlank()){
                    modelView.findViewById<SGPortraitView>(R.id.portraitView).setFrameImageURI(
                        view?.tag.toString())
                }
            }
        }

        /**
         * Detaching does nothing; the frame is left as it was.
         */
        override fun onViewDetachedFromWindow(view: View?) {

        }
    }

}
