/*
 * Binds a group chat image message from another member into its item view: the sender's nick,
 * portrait and portrait frame, and the picture, which a Fresco controller loads. The shared
 * controller listener drives the loading indicator. onSubmit sets isLoading and shows the status
 * view, and a final image or a failure hides it again. While isLoading is true, an attach listener
 * restarts the indicator whenever the status view is reattached. The picture takes the model's
 * size, or the layout size captured at construction, and the portrait's tag carries the frame URL
 * that startSVGA and PortraitFrameAttachListener read.
 */
package app.dalmelia.groupmessage.presenter.img

import android.graphics.drawable.Animatable
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.listener.DebouncedClickListener
import app.user.clicks
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.imbizcomponent.R
import com.melvabex.imbizcomponent.activity.PhotoViewActivity
import com.melvabex.imbizcomponent.exts.jumpHomePage
import dalmelia.chat.model.image.ChatImageModel as ImGroupChatOthersImgModel
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.img.ItemGroupOtherImgModelView
import com.melvabex.imbizcomponent.view.ImMsgStatusView
import family.util.FamilyIconHelper

class ItemGroupOtherImgPresenter(view: ItemGroupOtherImgModelView, val portraitClick: (GSProfile) -> Unit) : BasePresenter<ItemGroupOtherImgModelView, ImGroupChatOthersImgModel>(view) {

    /**
     * True from the controller's onSubmit until its final image or failure. Only false or true is
     * ever assigned here.
     */
    var isLoading: Boolean? = false
    /**
     * Read once at construction, before any bind rewrites these layout params, so a message with
     * no size gets the layout's size back rather than a previous message's.
     */
    private val defaultImgSize = view.findViewById<SimpleDraweeView>(R.id.img).layoutParams.let { it.width to it.height }
    /**
     * One listener serves every controller this presenter builds, so its callbacks always act on
     * this item's current loading view.
     */
    private val controllerListener = object : BaseControllerListener<ImageInfo>() {
        // The final image and a failure both end loading the same way: they hide the status view
        // and drop the attach listener.
        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, anim: Animatable?) {
            isLoading = false
            view.findViewById<ImMsgStatusView>(R.id.loadingView).visibility = View.GONE
            view.findViewById<ImMsgStatusView>(R.id.loadingView).removeOnAttachStateChangeListener(attachStateChangeListenerWithLoading)
        }

        override fun onSubmit(id: String?, callerContext: Any?) {
            super.onSubmit(id, callerContext)
            isLoading = true
            // A running animator is left alone, so a second submit during a load does not restart
            // the indicator.
            if (!view.findViewById<ImMsgStatusView>(R.id.loadingView).loadingAnimator.isRunning) {
                view.findViewById<ImMsgStatusView>(R.id.loadingView).visibility = View.VISIBLE
                view.findViewById<ImMsgStatusView>(R.id.loadingView).setLoading()
            }
            // Removing before adding leaves a single registration however many times a load is
            // submitted.
            view.findViewById<ImMsgStatusView>(R.id.loadingView).removeOnAttachStateChangeListener(attachStateChangeListenerWithLoading)
            view.findViewById<ImMsgStatusView>(R.id.loadingView).addOnAttachStateChangeListener(attachStateChangeListenerWithLoading)
        }

        override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
        }

        override fun onFailure(id: String?, throwable: Throwable) {
            throwable.printStackTrace()
            isLoading = false
            view.findViewById<ImMsgStatusView>(R.id.loadingView).visibility = View.GONE
            view.findViewById<ImMsgStatusView>(R.id.loadingView).removeOnAttachStateChangeListener(attachStateChangeListenerWithLoading)
        }
    }

    // Loads the portrait frame from the URL kept in the portrait's tag when no still frame is set yet.
    fun startSVGA() {
        // A null tag becomes the string "null", which fails this check, so an item without a frame
        // URL is skipped.
        if (view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString().startsWith("http")) {
            app.log.Logger.log(view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString())
            // An existing still frame takes precedence, and the URL is applied only when that tag
            // is null or blank.
            if (view.findViewById<SGPortraitView>(R.id.portraitView).getStillFrameTag().isNullOrBlank()) {
                view.findViewById<SGPortraitView>(R.id.portraitView).setFrameImageURI(view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString())
            }
        }
    }

    var attachStateChangeListenerWithLoading: View.OnAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewDetachedFromWindow(v: View?) {

        }

        // A reattached status view with a load still pending has setLoading called again to resume
        // the indicator.
        override fun onViewAttachedToWindow(v: View?) {
            if (isLoading!!) {
                view.findViewById<ImMsgStatusView>(R.id.loadingView).setLoading()
            }
        }
    }

    /**
     * This listener reads the frame URL from the tag of whichever view it is attached to.
     */
    var portraitViewAttachStateChangeListener: View.OnAttachStateChangeListener = PortraitFrameAttachListener(view)

    override fun bind(data: ImGroupChatOthersImgModel) {
        view.findViewById<TextView>(R.id.name).text = data.userMModel?.nick
        view.findViewById<SGPortraitView>(R.id.portraitView).load(data.userMModel?.portrait)
        FamilyIconHelper.setPortraitImage(view.findViewById<SGPortraitView>(R.id.portraitView),data.userMModel?.portrait_frame)
        // Each bind builds a new controller around the shared listener, and animated images start
        // playing on their own.
        val controller = Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener)
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse(data.img)).build()
        view.findViewById<SimpleDraweeView>(R.id.img).controller = controller
        // Both sizes known set the picture's size; otherwise it goes back to the layout's size.
        if (data.width != 0 && data.height != 0) {
            view.findViewById<SimpleDraweeView>(R.id.img).layoutParams.width = data.width
            view.findViewById<SimpleDraweeView>(R.id.img).layoutParams.height = data.height
        } else {
            // A model of 300 by 0 lands here and gets both layout sizes, not a width of 300.
            view.findViewById<SimpleDraweeView>(R.id.img).layoutParams.width = defaultImgSize.first
            view.findViewById<SimpleDraweeView>(R.id.img).layoutParams.height = defaultImgSize.second
        }
        // The click only reaches portraitClick when the message carries a user model.
        view.findViewById<SGPortraitView>(R.id.portraitView).clicks().subscribe {
            data.userMModel?.let { portraitClick.invoke(it) }
        }
        // Returning true consumes the long press after the home page is opened for this message.
        view.findViewById<SGPortraitView>(R.id.portraitView).setOnLongClickListener { v ->
            jumpHomePage(getActivity(), data)
            true
        }
        view.findViewById<SimpleDraweeView>(R.id.img).setOnClickListener(object : DebouncedClickListener() {
            override fun onThrottledClick(v: View) {
                // The debounced listener drops quick repeat taps. data.img must be non-null here,
                // or the tap throws.
                PhotoViewActivity.show(context, data.img!!)
            }
        })

        // The tag is set last, after load and FamilyIconHelper, and is null when the user has no
        // portrait frame.
        view.findViewById<SGPortraitView>(R.id.portraitView).tag=data.userMModel?.portrait_frame
    }

    private class PortraitFrameAttachListener(val view: ItemGroupOtherImgModelView) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View?) {
            // The URL comes from the tag of the attached view, but the frame is always set on this
            // item's portraitView.
            if (v?.tag.toString().startsWith("http")) {
                if (view.findViewById<SGPortraitView>(R.id.portraitView).getStillFrameTag().isNullOrBlank()) {
                    view.findViewById<SGPortraitView>(R.id.portraitView).setFrameImageURI(v?.tag.toString())
                }
            }
        }

        override fun onViewDetachedFromWindow(v: View?) {
        }

    }

}
