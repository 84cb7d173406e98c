/*
 * Binds an invite message model to a chat list item: the sender's portrait and frame, content
 * text, an optional invite image and button text, plus clicks that run the model's scheme or open
 * the sender's home page. A status view reflects the model's mode, set on bind and again on a
 * "payload_send_status" partial refresh. Bind leaves the frame url in the portrait view's tag,
 * where startSVGA and PortraitAttachListener read it to apply the frame when no still frame is
 * set. The attach listeners are kept as fields so the same instances can be removed and re-added.
 */
package chat.invite.presenter

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.listener.DebouncedClickListener
import app.user.rx.RxView
import app.log.Logger
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.imbizcomponent.R
import com.melvabex.imbizcomponent.exts.jumpHomePage
import app.im.chat.invite.ChatInviteModel as ImChatMyInviteModel
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.invite.ItemMyInviteModelView
import com.melvabex.imbizcomponent.view.ImMsgStatusView
import family.util.FamilyIconHelper
import io.reactivex.rxjava3.functions.Consumer

class ItemMyInvitePresenter(view: ItemMyInviteModelView) :
    BasePresenter<ItemMyInviteModelView, ImChatMyInviteModel>(view) {

    var portraitViewAttachStateChangeListener: View.OnAttachStateChangeListener = PortraitAttachListener(view)
    /**
     * Held as one instance so updateStatus can remove it before adding it, which keeps it from
     * being registered twice on the status view across rebinds.
     */
    var attachStateChangeListener: View.OnAttachStateChangeListener = StatusAttachListener(view)

    /**
     * Mode 0 hides the status view, and INVISIBLE still keeps its layout space. Mode 1 shows it
     * and keeps the loading listener registered. Any other mode shows the error state with a retry
     * click.
     */
    private fun updateStatus(data: ImChatMyInviteModel) {
        when (data.mode) {
            0 -> {
                view.findViewById<ImMsgStatusView>(R.id.statusView).visibility = View.INVISIBLE
                view.findViewById<ImMsgStatusView>(R.id.statusView).removeOnAttachStateChangeListener(attachStateChangeListener)

            }
            1 -> {
                view.findViewById<ImMsgStatusView>(R.id.statusView).visibility = View.VISIBLE
                view.findViewById<ImMsgStatusView>(R.id.statusView).removeOnAttachStateChangeListener(attachStateChangeListener)
                view.findViewById<ImMsgStatusView>(R.id.statusView).addOnAttachStateChangeListener(attachStateChangeListener)
            }
            else -> {
                view.findViewById<ImMsgStatusView>(R.id.statusView).visibility = View.VISIBLE
                view.findViewById<ImMsgStatusView>(R.id.statusView).setError()
                // The retry listener captures this data, so a click changes the mode of the same
                // model that this bind received.
                view.findViewById<ImMsgStatusView>(R.id.statusView).errorView.setOnClickListener(RetryClickListener(data))
                view.findViewById<ImMsgStatusView>(R.id.statusView).removeOnAttachStateChangeListener(attachStateChangeListener)
            }
        }
    }

    // The portrait view's tag holds the frame image url set in bind.
    fun startSVGA() {
        // A null tag becomes the string "null", which fails the http check, so no frame is set.
        val frameUrl = view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString()
        if (frameUrl.startsWith("http")) {
            Logger.log(view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString())
            // The frame url is applied only when no still frame tag is present.
            if (view.findViewById<SGPortraitView>(R.id.portraitView).stillFrameTag.isNullOrBlank()) {
                view.findViewById<SGPortraitView>(R.id.portraitView)
                    .setFrameImageURI(view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString())
            }
        }
    }

    override fun bind(data: ImChatMyInviteModel) {
        view.findViewById<SGPortraitView>(R.id.portraitView).load(data.userMModel?.portrait)
        FamilyIconHelper.setPortraitImage(
            view.findViewById<SGPortraitView>(R.id.portraitView),
            data.userMModel?.portrait_frame
        )

        view.findViewById<TextView>(R.id.tvContent).text = data.content
        if (TextUtils.isEmpty(data.img)) {
            view.findViewById<SimpleDraweeView>(R.id.icon_invite).visibility = View.GONE
        } else {
            view.findViewById<SimpleDraweeView>(R.id.icon_invite).visibility = View.VISIBLE
            view.findViewById<SimpleDraweeView>(R.id.icon_invite).setImageURI(data.img)
        }
        // Errors from the item click stream are passed to ERROR_LOGGER. When scheme is null, a
        // click does nothing.
        RxView.clicks(view).subscribe(Consumer {
            data.scheme?.let { SGSchemeManage.instance.execute(context, Uri.parse(it)) }
        }, ErrorLogConsumer.ERROR_LOGGER)
        RxView.clicks(view.findViewById<SGPortraitView>(R.id.portraitView)).subscribe(Consumer {
            activity.jumpHomePage(data)
        })
        view.findViewById<TextView>(R.id.enter).text = data.btnText
        updateStatus(data)
        // The tag is set last, after the frame was handed to FamilyIconHelper, so later reads in
        // startSVGA see this bind's frame url.
        view.findViewById<SGPortraitView>(R.id.portraitView).tag = data.userMModel?.portrait_frame
    }


    override fun refreshLocal(data: ImChatMyInviteModel, payloads: MutableList<Any>) {
        super.refreshLocal(data, payloads)
        // Only the first payload is compared. Every other payload only gets the base class
        // refresh.
        if (payloads[0] == "payload_send_status") {
            updateStatus(data)
        }
    }

    internal class RetryClickListener(private val data: ImChatMyInviteModel) : DebouncedClickListener() {
        override fun onThrottledClick(view: View) {
            // The mode is changed on the model itself, so a later updateStatus treats this item as
            // mode 1 and registers the loading listener.
            data.mode = 1
            view.findViewById<ImMsgStatusView>(R.id.statusView).setLoading()
        }
    }

    class StatusAttachListener(private val itemView: ItemMyInviteModelView) :
        View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View?) {
            // This runs on every attach while the listener is registered, so an item in mode 1
            // shows loading again each time it returns to the window.
            itemView.findViewById<ImMsgStatusView>(R.id.statusView).setLoading()
        }

        override fun onViewDetachedFromWindow(view: View?) {
        }

    }

    class PortraitAttachListener(private val itemView: ItemMyInviteModelView) :
        View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View?) {
            // The tag is read from the view this listener is attached to, while the still frame
            // check and the frame call go to the item's portrait view.
            val frameUrl = view?.tag.toString()
            if (frameUrl.startsWith("http")) {
                if (itemView.findViewById<SGPortraitView>(R.id.portraitView).stillFrameTag.isNullOrBlank()) {
                    itemView.findViewById<SGPortraitView>(R.id.portraitView).setFrameImageURI(view?.tag.toString())
                }
            }
        }

        override fun onViewDetachedFromWindow(view: View?) {
        }

    }

    class ErrorLogConsumer : Consumer<Throwable> {

        companion object {
            val ERROR_LOGGER: ErrorLogConsumer = ErrorLogConsumer()
        }

        /**
         * Only the message is logged, and it may be null.
         */
        override fun accept(e: Throwable) {
            Logger.log(e.message)
        }
    }
}
