/*
 * Binds one gift-message list item: sender nickname and portrait, title, receiver, charm text,
 * gift image and count, plus text colours from the model. Bind stores the sender's frame URL in
 * the portrait view's tag. The attach listener and refreshFrameImage later read that tag to
 * reapply the frame. They apply it only when the tag text starts with "http" and the portrait has
 * no still frame.
 */
package dalmelia.group.gift.presenter

import android.graphics.Color
import android.view.View
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.imbizcomponent.exts.jumpHomePage
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.gift.ItemGroupOtherGiftModelView
import family.util.FamilyIconHelper
import app.log.Logger
import app.user.click.ViewClicks
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import im.gift.model.GiftImgModelFour
import kotlinx.android.synthetic.main.item_group_other_gift.view.*

class OtherGiftPresenter(view: ItemGroupOtherGiftModelView, val portraitClick: (GSProfile) -> Unit) : BasePresenter<ItemGroupOtherGiftModelView, GiftImgModelFour>(view) {

    // Reapplies the tagged frame when the portrait view is attached to a window; detaching does
    // nothing.
    var portraitViewAttachStateChangeListener : View.OnAttachStateChangeListener = object : View.OnAttachStateChangeListener {

        override fun onViewAttachedToWindow(v: View?) {
            // A null tag becomes the text "null", which fails the "http" test, so no frame is set.
            val tag = v?.tag.toString()
            if (tag.startsWith("http")) {
                if (view.portraitView.stillFrameTag.isNullOrBlank()) {
                    view.portraitView.setFrameImageURI(v?.tag.toString())
                }
            }
        }

        override fun onViewDetachedFromWindow(v: View?) {
        }
    }


    // Shows the frame URL kept in the portrait's tag when no still frame is set.
    public fun refreshFrameImage() {
        val tag = view.portraitView?.tag.toString()
        if (tag.startsWith("http")) {
            Logger.log(view.portraitView?.tag.toString())

            if (view.portraitView.stillFrameTag.isNullOrBlank()) {
                view.portraitView.setFrameImageURI(view.portraitView?.tag.toString())
            }

        }
    }


    override fun bind(data: GiftImgModelFour) {
        view.name.text = data.userMModel?.nick
        view.portraitView.load(data?.userMModel?.portrait)
        FamilyIconHelper.setPortraitImage(view.portraitView, data.userMModel?.portrait_frame)
        view.tvTitle.text = data.title
        view.tvName.text = data.receiveName
        view.reLable.text = data.toWhom
        view.attributeUp.text = data.charm
        view.icon2.setImageURI(data.giftImg)
        view.icon2.alpha = 0.12f
        view.num.text = "x${data.num}"
        view.img.setImageURI(data.giftImg)

        ViewClicks.clicks(view.portraitView)
            .subscribe {
                // The callback runs only when the model has a user.
                data.userMModel?.let { portraitClick(it) }
            }

        view.portraitView.setOnLongClickListener {
            jumpHomePage(getActivity(), data)
            // Returning true consumes the long press.
            return@setOnLongClickListener true
        }

        // One bad colour string stops the rest: if color2 fails to parse, tvTitle is recoloured
        // but tvName and attributeUp keep their earlier colours.
        try {
            view.tvTitle.setTextColor(Color.parseColor(data.color1))
            view.tvName.setTextColor(Color.parseColor(data.color2))
            view.attributeUp.setTextColor(Color.parseColor(data.color3))
        } catch (e: Exception) {

        }
        // Set last, so later refresh or re-attach calls see this item's frame rather than the
        // previous binding's.
        view.portraitView.tag = data.userMModel?.portrait_frame

    }
}
