/*
 * Binds one chat invite item: it loads the sender's portrait and frame, shows the message text, an
 * optional invite image and the button label, and wires up clicks. A click on the whole item
 * reports a tracking event and then runs the item's scheme if it has one. A click on the portrait
 * opens the sender's home page. bind stores the frame value in the portrait's tag, which startSVGA
 * and PortraitAttachListener later read back and load as the frame when it is an http URL and no
 * still frame is set.
 */
package chat.invite.presenter

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.imbizcomponent.R
import com.melvabex.imbizcomponent.exts.jumpHomePage
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.invite.ItemOtherInviteModelView
import app.contact.TrackReporter
import app.im.chat.invite.ChatInviteSimpleModel as ImChatOtherInviteModel
import app.user.UserManager
import family.util.FamilyIconHelper
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import app.user.rx.RxView
import app.log.Logger
import io.reactivex.rxjava3.functions.Consumer

class ItemOtherInvitePresenter(view: ItemOtherInviteModelView) :
    BasePresenter<ItemOtherInviteModelView, ImChatOtherInviteModel>(view) {
    /**
     * Uses the same tag-to-frame check as startSVGA, run each time the view it is registered on is
     * attached to a window.
     */
    var portraitViewAttachStateChangeListener: View.OnAttachStateChangeListener = PortraitAttachListener(view)

    /**
     * Error handler for the item click subscription; it logs only the throwable's message, which
     * may be null.
     */
    object ErrorLogger : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            Logger.log(it?.message)
        }
    }

    // Loads the animated frame stored in the portrait tag when no still frame is set
    fun startSVGA() {
        // tag.toString() turns a null tag into "null", so an item with no frame URL fails the
        // "http" check and nothing is loaded.
        if (view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString().startsWith("http")) {
            Logger.log(view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString())
            // A non-blank stillFrameTag means a still frame is already set, so the animated URL is
            // not loaded over it.
            if (view.findViewById<SGPortraitView>(R.id.portraitView).stillFrameTag.isNullOrBlank()) {
                view.findViewById<SGPortraitView>(R.id.portraitView).setFrameImageURI(view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString())
            }
        }
    }

    /**
     * The tag is written last, so a later startSVGA or attach callback reads the frame of the item
     * bound most recently.
     */
    override fun bind(data: ImChatOtherInviteModel) {
        view.findViewById<SGPortraitView>(R.id.portraitView).load(data.userMModel?.portrait)
        FamilyIconHelper.setPortraitImage(view.findViewById(R.id.portraitView), data.userMModel?.portrait_frame)
        view.findViewById<TextView>(R.id.tvContent).text = data.content
        // The icon is hidden or shown on every bind, so a view reused from an earlier item does
        // not keep that item's image.
        if (data.img.isNullOrEmpty()) {
            view.findViewById<SimpleDraweeView>(R.id.icon_invite).visibility = View.GONE
        } else {
            view.findViewById<SimpleDraweeView>(R.id.icon_invite).visibility = View.VISIBLE
            view.findViewById<SimpleDraweeView>(R.id.icon_invite).setImageURI(data.img)
        }

        // Missing values are reported as defaults: targetId and uid become 0 and the scheme
        // becomes "". The scheme is executed only when it is non-null, so a null scheme still
        // reports with "" but does not navigate.
        RxView.clicks(view).subscribe({
            TrackReporter.reportSeeButtonClick(
                data.targetId ?: 0,
                UserManager.getInstance()?.uid
                    ?: 0,
                data.scheme ?: ""
            )
            data.scheme?.let { SGSchemeManage.execute(context, Uri.parse(it)) }
        }, ErrorLogger)

        RxView.clicks(view.findViewById(R.id.portraitView)).subscribe{
            jumpHomePage(activity, data)
        }

        view.findViewById<TextView>(R.id.enter).text = data.btnText

        // The frame URL is kept in the tag so the animation can be restarted later
        view.findViewById<SGPortraitView>(R.id.portraitView).tag = data.userMModel?.portrait_frame

    }


    class PortraitAttachListener(private val modelView: ItemOtherInviteModelView) :
        View.OnAttachStateChangeListener {
        /**
         * Here view is the attached view, and its own tag is read. The frame, however, is set on
         * the portrait found through modelView.
         */
        override fun onViewAttachedToWindow(view: View?) {
            if (view?.tag.toString().startsWith("http")) {
                Logger.log(view?.tag.toString() + "xiaoming")
                if (modelView.findViewById<SGPortraitView>(R.id.portraitView).stillFrameTag.isNullOrBlank()) {
                    modelView.findViewById<SGPortraitView>(R.id.portraitView).setFrameImageURI(view?.tag.toString())
                }
            }
        }

        override fun onViewDetachedFromWindow(view: View?) {
        }

    }
}
