/*
 * Each bind redraws a recycled row for one message: it loads the portrait and frame, sizes the
 * picture from the message or from the cached default, attaches click actions and shows the send
 * state. refreshLocal is the light path and re-runs only updateStatus when the first payload is
 * "payload_send_status". bind also stores the frame in the portrait's tag, which startSVGA reads
 * later, so startSVGA does nothing for a row that was never bound.
 */
package com.melvabex.imbizcomponent.fragment.messagebiz.presenter.img

import android.view.View
import app.im.chat.image.ChatImageModel
import app.listener.DebouncedClickListener
import app.user.clicks
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.imbizcomponent.R
import com.melvabex.imbizcomponent.activity.PhotoViewActivity
import com.melvabex.imbizcomponent.exts.jumpHomePage
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.img.ItemMyImgModelView
import com.melvabex.imbizcomponent.view.ImMsgStatusView
import family.util.FamilyIconHelper

/**
 * Binds the user's own picture message: the picture, the send state (mode 0 sent, 1 sending,
 * otherwise failed with a resend action), the portrait and its frame. onResend gets the picture
 * and chatId when the failed state is tapped.
 */
class ItemMyImgPresenter(view: ItemMyImgModelView, private val onResend: (content: String, localId: Long) -> Unit) :
    BasePresenter<ItemMyImgModelView, ChatImageModel>(view) {

    private val portrait: SGPortraitView get() = view.findViewById(R.id.portraitView)
    private val status: ImMsgStatusView get() = view.findViewById(R.id.statusView)
    /**
     * Holds the picture's layout size from the first bind, before any message size has been
     * written into it, because recycled rows keep the last message's size.
     */
    private var defaultImgSize: Pair<Int, Int>? = null

    override fun bind(data: ChatImageModel) {
        portrait.load(data.userMModel?.portrait)
        FamilyIconHelper.setPortraitImage(portrait, data.userMModel?.portrait_frame)
        val img = view.findViewById<SimpleDraweeView>(R.id.img)
        img.setImageURI(data.img)
        // Example: the layout is 300x200 on the first bind, so (300, 200) is cached; a later 0x0
        // message shows at 300x200 even if the row last showed a 640x480 picture.
        val defaultSize = defaultImgSize
            ?: (img.layoutParams.width to img.layoutParams.height).also { defaultImgSize = it }
        // A zero in either dimension falls back to both defaults, so width 640 with height 0 shows
        // at the default size.
        if (data.width != 0 && data.height != 0) {
            img.layoutParams.width = data.width
            img.layoutParams.height = data.height
        } else {
            img.layoutParams.width = defaultSize.first
            img.layoutParams.height = defaultSize.second
        }
        // Each bind sets a new listener, replacing the old one, so a tap opens this message's
        // picture; when img is null the tap does nothing.
        img.setOnClickListener(object : DebouncedClickListener() {
            override fun onThrottledClick(v: View) {
                data.img?.let { PhotoViewActivity.start(context, it) }
            }
        })
        portrait.clicks().subscribe { activity.jumpHomePage(data) }
        updateStatus(data)
        // Keeps the frame on the view so startSVGA can find it without the model.
        portrait.tag = data.userMModel?.portrait_frame
    }

    private fun updateStatus(data: ChatImageModel) {
        when (data.mode) {
            // INVISIBLE keeps the status's space in the layout, so the bubble does not shift
            // between states.
            0 -> status.visibility = View.INVISIBLE
            1 -> {
                status.visibility = View.VISIBLE
                status.setLoading()
            }
            else -> {
                status.visibility = View.VISIBLE
                status.setError()
                status.errorView.setOnClickListener(object : DebouncedClickListener() {
                    override fun onThrottledClick(v: View) {
                        // The model is set to sending before the callback, so a rebind or refresh
                        // during the resend shows loading, not the error; a null img or chatId is
                        // passed as "" or 0.
                        data.mode = 1
                        status.setLoading()
                        onResend(data.img ?: "", data.chatId ?: 0L)
                    }
                })
            }
        }
    }

    override fun refreshLocal(data: ChatImageModel, payloads: MutableList<Any>) {
        // Only the first payload is checked; any other partial refresh leaves the row as it is.
        if (payloads.firstOrNull() == "payload_send_status") {
            updateStatus(data)
        }
    }

    /** Shows the portrait frame kept in the portrait's tag, unless a still frame is shown. */
    fun startSVGA() {
        val frame = portrait.tag?.toString() ?: return
        // The frame is loaded only when its string starts with "http" and no still frame is set.
        if (frame.startsWith("http") && portrait.stillFrameTag.isBlank()) {
            portrait.setFrameImageURI(frame)
        }
    }
}
