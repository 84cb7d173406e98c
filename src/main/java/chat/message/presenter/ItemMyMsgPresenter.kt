/*
 * Binds a chat text message sent by the current user into its item view. bind loads the sender
 * portrait and frame, sets the text, opens the home page on portrait click and applies the send
 * status, then stores the frame value as the portrait's tag. refreshLocal re-applies only the
 * status when its payload marks a send status change. attachStateChangeListener is registered on
 * the status view only while mode is 1. startSVGA and the portrait attach listener read the stored
 * tag and, for values starting with "http", set the frame image when no still frame tag is set.
 */
package chat.message.presenter

import android.view.View
import android.widget.TextView
import app.listener.DebouncedClickListener
import app.im.chat.text.ChatTextModel
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import app.user.rx.RxView
import i.d0.d.nav.RouterNavigator
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.imbizcomponent.R
import com.melvabex.imbizcomponent.exts.jumpHomePage
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.text.ItemMyMsgModelView
import com.melvabex.imbizcomponent.view.ImMsgStatusView
import family.util.FamilyIconHelper
import app.log.Logger
import org.koin.java.KoinJavaComponent

class ItemMyMsgPresenter(view: ItemMyMsgModelView, private val onResend: (content: String, localId: Long) -> Unit) : BasePresenter<ItemMyMsgModelView, ChatTextModel>(view) {
    /**
     * Resolved lazily from Koin on first access.
     */
    val jumpService: RouterNavigator by KoinJavaComponent.inject(RouterNavigator::class.java)

    /**
     * While registered, each attach puts the status view back into loading, so a reattached item
     * keeps showing a pending send.
     */
    var attachStateChangeListener: View.OnAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View?) {
            view.findViewById<ImMsgStatusView>(R.id.statusView).setLoading()
        }

        override fun onViewDetachedFromWindow(v: View?) {
        }
    }
    var portraitViewAttachStateChangeListener: View.OnAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View?) {

            // The tag comes from bind's frame value; a null tag becomes the string "null" here and
            // is skipped.
            if (v?.tag.toString().startsWith("http")) {
                Logger.log(v?.tag.toString())
                if (view.findViewById<SGPortraitView>(R.id.portraitView).stillFrameTag.isNullOrBlank())
                    view.findViewById<SGPortraitView>(R.id.portraitView).setFrameImageURI(v?.tag.toString())
            }
        }

        override fun onViewDetachedFromWindow(v: View?) {
        }
    }

    fun startSVGA() {
        // Same check as the portrait attach listener, but run on demand against the portrait's own
        // tag.
        if (view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString().startsWith("http")) {
            Logger.log(view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString())
            if (view.findViewById<SGPortraitView>(R.id.portraitView).stillFrameTag.isNullOrBlank())
                view.findViewById<SGPortraitView>(R.id.portraitView).setFrameImageURI(view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString())
        }
    }

    override fun bind(data: ChatTextModel) {
        with(view) {
            view.findViewById<SGPortraitView>(R.id.portraitView).load(data.userMModel?.portrait)
            FamilyIconHelper.setPortraitImage(view.findViewById<SGPortraitView>(R.id.portraitView), data.userMModel?.portrait_frame)
            findViewById<TextView>(R.id.tvContent).text = data.text
            RxView.clicks(findViewById<SGPortraitView>(R.id.portraitView)).subscribe {
                activity.jumpHomePage(data)
            }
            updateStatus(data)
            // Set last, so startSVGA and the attach listener read the frame of the item bound now.
            view.findViewById<SGPortraitView>(R.id.portraitView).tag = data.userMModel?.portrait_frame
        }
    }

    // Mode 0 hides the status view, mode 1 shows it as loading once attached,
    // any other mode shows the error view with a resend action.
    private fun updateStatus(data: ChatTextModel) {

        if (data.mode == 0) {
            view.findViewById<ImMsgStatusView>(R.id.statusView).visibility = View.INVISIBLE
            // Removing the listener stops a recycled view that once held a pending message from
            // switching to loading on attach.
            view.findViewById<ImMsgStatusView>(R.id.statusView).removeOnAttachStateChangeListener(attachStateChangeListener)
            return
        }

        view.findViewById<ImMsgStatusView>(R.id.statusView).visibility = View.VISIBLE

        if (data.mode == 1) {
            // Removed first, so rebinding the same view in mode 1 never registers the listener
            // twice.
            view.findViewById<ImMsgStatusView>(R.id.statusView).removeOnAttachStateChangeListener(attachStateChangeListener)
            view.findViewById<ImMsgStatusView>(R.id.statusView).addOnAttachStateChangeListener(attachStateChangeListener)
            return
        }

        view.findViewById<ImMsgStatusView>(R.id.statusView).setError()
        view.findViewById<ImMsgStatusView>(R.id.statusView).errorView.setOnClickListener(object : DebouncedClickListener() {
            override fun onThrottledClick(v: View) {
                // Mode becomes 1 before the resend, so a later rebind or status refresh shows
                // loading instead of the error. A null text falls back to "" and a null id to 0L.
                data.mode = 1
                view.findViewById<ImMsgStatusView>(R.id.statusView).setLoading()
                onResend(data.text ?: "", data.chatId ?: 0L)
            }
        })
        // Otherwise a listener left from an earlier mode 1 bind would replace the error with
        // loading on the next attach.
        view.findViewById<ImMsgStatusView>(R.id.statusView).removeOnAttachStateChangeListener(attachStateChangeListener)
    }

    override fun refreshLocal(data: ChatTextModel, payloads: MutableList<Any>) {
        super.refreshLocal(data, payloads)
        // Only the first payload is checked, so at least one is expected. A send status payload
        // updates the status view without reloading the portrait or text.
        if (payloads[0] == "payload_send_status") {
            updateStatus(data)
        }
    }
}
