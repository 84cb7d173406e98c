/*
 * Binds a ChatInviteModel to a group invite item, showing the inviter's nick, portrait and frame,
 * the content text, the invite icon and the button text. bind also sets up the clicks: a tap on
 * the item reports a tracking event and opens the model's scheme, a tap on the portrait passes the
 * user to portraitClick, and a long press opens the home page. The frame URL is stored in the
 * portrait view's tag at the end of bind. startSVGA and PortraitAttachListener read that tag later
 * and apply it as the frame image.
 */
package app.groupmessage.invite.presenter

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.imbizcomponent.R
import com.melvabex.imbizcomponent.exts.jumpHomePage
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.invite.ItemGroupOtherInviteModelView
import app.contact.TrackReporter
import app.user.UserManager
import family.util.FamilyIconHelper
import dalmelia.chat.model.invite.ChatInviteModel
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import app.user.rx.RxView
import app.log.Logger
import io.reactivex.rxjava3.functions.Consumer

class ItemGroupOtherInvitePresenter(
    view: ItemGroupOtherInviteModelView,
    val portraitClick: (GSProfile) -> Unit
) : BasePresenter<ItemGroupOtherInviteModelView, ChatInviteModel>(view) {
    /**
     * The attach callback applies the frame from the tag whenever the view it is registered on is
     * attached.
     */
    var portraitViewAttachStateChangeListener: View.OnAttachStateChangeListener =
        PortraitAttachListener(view)

    // Applies the animated frame when the portrait's tag holds a URL and no still frame is set
    fun startSVGA() {
        // A null tag becomes the string "null", so an unbound portrait, or a model with no frame,
        // skips this branch.
        if (view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString()
                .startsWith("http")
        ) {
            Logger.log(
                view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString()
            )
            // A non-blank stillFrameTag means a still frame is already set, and it is left in
            // place.
            if (view.findViewById<SGPortraitView>(R.id.portraitView).stillFrameTag.isNullOrBlank()) {
                view.findViewById<SGPortraitView>(R.id.portraitView).setFrameImageURI(
                    (view.findViewById<SGPortraitView>(R.id.portraitView)?.tag).toString()
                )
            }
        }
    }


    override fun bind(data: ChatInviteModel) {
        view.findViewById<TextView>(R.id.name).text = data.userMModel?.nick
        view.findViewById<SGPortraitView>(R.id.portraitView).load(data.userMModel?.portrait)
        FamilyIconHelper.setPortraitImage(
            view.findViewById<SGPortraitView>(R.id.portraitView),
            data.userMModel?.portrait_frame
        )
        view.findViewById<TextView>(R.id.tvContent).text = data.content
        view.findViewById<SimpleDraweeView>(R.id.icon_invite).setImageURI(data.img)
        // Tracking falls back to 0 for missing ids and to an empty scheme; the scheme runs only
        // when present.
        RxView.clicks(view).subscribe({
            TrackReporter.reportSeeButtonClick(
                data?.targetId ?: 0,
                UserManager.getInstance()?.uid ?: 0,
                data?.scheme ?: ""
            )
            data?.scheme?.let { SGSchemeManage.execute(context, Uri.parse(it)) }
        }, ThrowableLogger)

        RxView.clicks(view.findViewById(R.id.portraitView)).subscribe({
            data?.userMModel?.let { portraitClick(it) }
        })
        // Returning true consumes the long press.
        view.findViewById<SGPortraitView>(R.id.portraitView).setOnLongClickListener {
            jumpHomePage(activity, data)
            true
        }
        view.findViewById<TextView>(R.id.enter).text = data.btnText

        // Set last so that startSVGA and PortraitAttachListener can read the frame URL.
        view.findViewById<SGPortraitView>(R.id.portraitView).tag =
            data.userMModel?.portrait_frame
    }

    /**
     * Logs only the message of errors from the item click subscription.
     */
    private object ThrowableLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Logger.log(throwable?.message)
        }
    }

    class PortraitAttachListener(
        val modelView: ItemGroupOtherInviteModelView
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View?) {
            // Reads the tag of the view being attached, but writes the frame onto modelView's
            // portrait view.
            if (view?.tag.toString().startsWith("http")) {
                if (modelView.findViewById<SGPortraitView>(R.id.portraitView).stillFrameTag.isNullOrBlank()) {
                    modelView.findViewById<SGPortraitView>(R.id.portraitView).setFrameImageURI(
                        (view?.tag).toString()
                    )
                }
            }
        }

        override fun onViewDetachedFromWindow(view: View?) {
        }
    }
}
