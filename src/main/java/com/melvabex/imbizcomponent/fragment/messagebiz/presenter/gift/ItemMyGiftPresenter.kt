/*
 * Fills one gift message row from a GiftImageModel and keeps the row's send-status indicator in
 * step with the model. bind sets the portrait, frame, texts, gift images and colors, and stores
 * the frame URL in the portrait view's tag. refreshLocal calls updateStatus only for the
 * send-status payload, and updateStatus maps count to a state: 0 hides the indicator, 1 shows
 * loading and any other value shows a retry error. The frame listener and startSVGA both read the
 * tag that bind writes, so bind must run first.
 */
package com.melvabex.imbizcomponent.fragment.messagebiz.presenter.gift

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import app.listener.DebouncedClickListener
import app.log.Logger
import app.user.clicks
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.imbizcomponent.exts.jumpHomePage
import app.im.gift.image.GiftImageModel as ImChatMyGiftModel
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.gift.ItemMyGiftModelView
import family.util.FamilyIconHelper
import kotlinx.android.synthetic.main.im_item_my_gift.view.*

class ItemMyGiftPresenter(view: ItemMyGiftModelView, private val onResend: (content: String, localId: Long) -> Unit) : BasePresenter<ItemMyGiftModelView, ImChatMyGiftModel>(view) {

    // Kept as one instance per presenter so updateStatus can remove it before adding it again,
    // which stops duplicate registrations.
    var attachStateChangeListener: View.OnAttachStateChangeListener = StatusAttachListener(view)
    var portraitViewAttachStateChangeListener: View.OnAttachStateChangeListener = PortraitFrameAttachListener(view)

    // Layout text colors, used when a message color cannot be parsed.
    private val titleColors = view.tvTitle.textColors
    private val nameColors = view.tvName.textColors
    private val charmColors = view.attributeUp.textColors

    @SuppressLint("SetTextI18n")
    override fun bind(data: ImChatMyGiftModel) {

        view.portraitView.load(data.userMModel?.portrait)

        FamilyIconHelper.setPortraitImage(view.portraitView, data.userMModel?.portrait_frame)

        view.tvTitle.text = data.title
        view.tvName.text = data.receiveName
        view.reLable.text = data.toWhom
        view.attributeUp.text = data.charm
        view.num.text = "x" + data.num
        view.icon2.setImageURI(data.giftImg)
        // icon2 shows the same gift image at 12% opacity, while img below shows it at full
        // opacity.
        view.icon2.alpha = 0.12f

        view.img.setImageURI(data.giftImg)


        // Each bind adds a new click subscription; a click opens the home page for this row's
        // data.
        view.portraitView.clicks().subscribe {
            activity.jumpHomePage(data)
        }

        // An unparseable color falls back to that text's layout color.
        //根据数据设置文字颜色
        try { view.tvTitle.setTextColor(Color.parseColor(data.color1)) } catch (e: java.lang.Exception) { view.tvTitle.setTextColor(titleColors) }
        try { view.tvName.setTextColor(Color.parseColor(data.color2)) } catch (e: java.lang.Exception) { view.tvName.setTextColor(nameColors) }
        try { view.attributeUp.setTextColor(Color.parseColor(data.color3)) } catch (e: java.lang.Exception) { view.attributeUp.setTextColor(charmColors) }
        // A null frame makes the tag null, which toString later turns into "null", so the "http"
        // checks skip it.
        view.portraitView.tag = data.userMModel?.portrait_frame
    }

    override fun refreshLocal(data: ImChatMyGiftModel, payloads: MutableList<Any>) {
        super.refreshLocal(data, payloads)

        // Reads the first payload without a size check, so the list must not be empty.
        if (payloads[0] == "payload_send_status") {
            updateStatus(data)
        }

    }


    private fun updateStatus(e: ImChatMyGiftModel) {
        // count holds the send state: 0 means no indicator, 1 means sending, and any other value
        // means failed.
        if (e.count == 0) {
            view.statusView.visibility = View.INVISIBLE
            view.statusView.removeOnAttachStateChangeListener(attachStateChangeListener)
        } else {
            view.statusView.visibility = View.VISIBLE
            if (e.count == 1) {
                // Removing before adding keeps exactly one registration when the same status is
                // refreshed repeatedly.
                view.statusView.removeOnAttachStateChangeListener(attachStateChangeListener)
                view.statusView.addOnAttachStateChangeListener(attachStateChangeListener)
            } else {
                view.statusView.setError()
                view.statusView.errorView.setOnClickListener(object : DebouncedClickListener() {
                    override fun onThrottledClick(view: View) {
                        // Setting count to 1 makes the next status refresh treat the message as
                        // sending again; onResend gets the title, or an empty string if it is
                        // null, and the giftId, or 0 if it is null.
                        e.count = 1
                        this@ItemMyGiftPresenter.view.statusView.setLoading()
                        onResend(e?.title ?: "", e?.giftId ?: 0)
                    }
                })
                view.statusView.removeOnAttachStateChangeListener(attachStateChangeListener);
            }
        }
    }

    /**
     * 记录发送状态
     */
    class StatusAttachListener(private val giftView: ItemMyGiftModelView) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View?) {
            giftView.statusView.setLoading()
        }

        /**
         * Nothing happens on detach, so the status view keeps whatever state it last had.
         */
        override fun onViewDetachedFromWindow(view: View?) {
        }
    }


    /**
     * 记录相框
     */
    class PortraitFrameAttachListener(private val giftView: ItemMyGiftModelView) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View?) {
            // The frame is set only for tags that start with "http", and only if the portrait view
            // has no stillFrameTag yet.
            if (view?.tag.toString().startsWith("http")) {
                if (giftView.portraitView.stillFrameTag.isNullOrBlank()) {
                    giftView.portraitView.setFrameImageURI(view?.tag.toString())
                }
            }
        }

        override fun onViewDetachedFromWindow(view: View?) {
        }
    }

    // Does the same frame check as the attach listener, but reads the portrait view's own tag and
    // logs it first.
    fun startSVGA(){
        val t= view.portraitView?.tag.toString()
        if (t.startsWith("http")) {
                Logger.log(view.portraitView?.tag.toString())
            if (view.portraitView.stillFrameTag.isNullOrBlank()) {
                view.portraitView.setFrameImageURI(view.portraitView?.tag.toString())
            }
        }
    }
}
