/*
 * Binds a chat row for an image sent by another user. It loads the sender's portrait and frame,
 * loads the picture through Fresco, sizes the image view and wires clicks to the sender's home
 * page and a full-screen photo view. The Fresco controller listener sets the shared isLoading flag
 * and shows or hides the status view's loader. The status view's attach listener reads that flag,
 * so a row detached and reattached mid-load restarts its loader. bind stores the frame URL in the
 * portrait view's tag, which startSVGA and portraitViewAttachStateChangeListener read later, so
 * bind must run before either of them.
 */
package app.dalmelia.message.img.presenter

import android.graphics.drawable.Animatable
import android.net.Uri
import android.view.View
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import app.listener.DebouncedClickListener
import app.user.clicks
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.imbizcomponent.R
import com.melvabex.imbizcomponent.activity.PhotoViewActivity
import com.melvabex.imbizcomponent.exts.jumpHomePage
import app.im.chat.image.ChatImageSimpleModel as ImChatOthersImgModel
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.img.ItemOtherImgModelView
import family.util.FamilyIconHelper
import com.melvabex.imbizcomponent.view.ImMsgStatusView

class ItemOtherImgPresenter(view: ItemOtherImgModelView) :
    BasePresenter<ItemOtherImgModelView, ImChatOthersImgModel>(view) {
    /**
     * This is true from onSubmit until onFinalImageSet or onFailure and is read by the status view's attach
     * listener.
     */
    var isLoading: Boolean? = false
    /**
     * Read once at construction, before any bind changes the layout params, so it holds the
     * layout's own size. bind restores it for messages without dimensions; otherwise a reused view
     * would keep the previous message's size.
     */
    private val defaultImgSize = view.findViewById<SimpleDraweeView>(R.id.img).layoutParams.let { it.width to it.height }

    var attachStateChangeListener: View.OnAttachStateChangeListener =
        object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                // Restart the loading animation when the status view comes back while the image is still loading
                if (isLoading!!) {
                    view.findViewById<ImMsgStatusView>(R.id.statusView).setLoading()
                }
            }

            override fun onViewDetachedFromWindow(v: View?) {
            }

        }


    private val controllerListener = object : BaseControllerListener<ImageInfo>() {
        override fun onSubmit(id: String?, callerContext: Any?) {
            super.onSubmit(id, callerContext)
            isLoading = true
            // The loader is only made visible and started when its animator is not already
            // running, so a repeated submit does not restart the animation.
            if (!view.findViewById<ImMsgStatusView>(R.id.statusView).loadingAnimator.isRunning) {
                view.findViewById<ImMsgStatusView>(R.id.statusView).visibility = View.VISIBLE
                view.findViewById<ImMsgStatusView>(R.id.statusView).setLoading()
            }
            // This keeps the loader alive when the row is detached and reattached during loading.
            // onFinalImageSet and onFailure remove the listener again.
            view.findViewById<ImMsgStatusView>(R.id.statusView).removeOnAttachStateChangeListener(attachStateChangeListener)
            view.findViewById<ImMsgStatusView>(R.id.statusView).addOnAttachStateChangeListener(attachStateChangeListener)
        }

        override fun onFinalImageSet(
            id: String?,
            imageInfo: ImageInfo?,
            animatable: Animatable?
        ) {
            isLoading = false
            view.findViewById<ImMsgStatusView>(R.id.statusView).visibility = View.GONE
            view.findViewById<ImMsgStatusView>(R.id.statusView).removeOnAttachStateChangeListener(attachStateChangeListener)

        }

        // A failed load ends like a finished one: the flag clears, the status view is hidden and
        // the attach listener is dropped, so no loader is left spinning. The error is only
        // printed.
        override fun onFailure(id: String?, throwable: Throwable) {
            throwable.printStackTrace()
            isLoading = false
            view.findViewById<ImMsgStatusView>(R.id.statusView).visibility = View.GONE
            view.findViewById<ImMsgStatusView>(R.id.statusView).removeOnAttachStateChangeListener(attachStateChangeListener)
        }

        override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {

        }

    }

    var portraitViewAttachStateChangeListener: View.OnAttachStateChangeListener =
        object : View.OnAttachStateChangeListener {

            // Applies the frame URL kept in the tag when no still frame has been set yet
            override fun onViewAttachedToWindow(v: View?) {
                // A null tag becomes the string "null", which fails the "http" check, so a row
                // without a frame URL does nothing here.
                if (v?.tag.toString().startsWith("http")) {
                    if (view.findViewById<SGPortraitView>(R.id.portraitView)
                            .stillFrameTag == null
                        ||
                        view.findViewById<SGPortraitView>(R.id.portraitView).stillFrameTag?.isBlank() == true) {
                        view.findViewById<SGPortraitView>(R.id.portraitView)
                            .setFrameImageURI(v?.tag.toString())
                    }
                }
            }

            override fun onViewDetachedFromWindow(v: View?) {
            }
        }

    override fun bind(data: ImChatOthersImgModel) {
        view.findViewById<SGPortraitView>(R.id.portraitView).load(data.userMModel?.portrait)
        FamilyIconHelper.setPortraitImage(view.findViewById<SGPortraitView>(R.id.portraitView), data.userMModel?.portrait_frame)


        // When img is null, no new controller is set, and the view keeps whatever controller it
        // already had.
        data.img?.let {
            val controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse(it))
                .build()
            view.findViewById<SimpleDraweeView>(R.id.img).setController(controller)
        }

        // Both sizes known set the picture's size; otherwise it goes back to the layout's size.
        if (data.width != 0 && data.height != 0) {
            view.findViewById<SimpleDraweeView>(R.id.img).layoutParams.width = data.width
            view.findViewById<SimpleDraweeView>(R.id.img).layoutParams.height = data.height
        } else {
            view.findViewById<SimpleDraweeView>(R.id.img).layoutParams.width = defaultImgSize.first
            view.findViewById<SimpleDraweeView>(R.id.img).layoutParams.height = defaultImgSize.second
        }
        view.findViewById<SGPortraitView>(R.id.portraitView).clicks().subscribe {
            jumpHomePage(activity, data)
        }
        // The debounced listener drops rapid repeat taps, so a double tap opens the photo viewer
        // only once. It opens the viewer with this message's img.
        view.findViewById<SimpleDraweeView>(R.id.img).setOnClickListener(object : DebouncedClickListener() {
            override fun onThrottledClick(view: View) {
                PhotoViewActivity.start(context, data.img!!)
            }
        })

        // The tag is set last, after the portrait and frame have been loaded, and holds the frame
        // URL that startSVGA and the portrait attach listener apply later.
        view.findViewById<SGPortraitView>(R.id.portraitView).tag = data.userMModel?.portrait_frame
    }

    // Applies the frame URL kept in the portrait's tag when no still frame has been set yet
    fun startSVGA() {
        // This uses the same "http" check as the portrait attach listener, and the tag is logged
        // before the frame is applied. The frame URL is only applied when stillFrameTag is null or
        // blank, so a still frame that is already set is never replaced.
        if (view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString().startsWith("http")) {
            app.log.Logger.log(view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString())
            if (view.findViewById<SGPortraitView>(R.id.portraitView).stillFrameTag == null
                ||
                view.findViewById<SGPortraitView>(R.id.portraitView).stillFrameTag?.isBlank() == true) {
                view.findViewById<SGPortraitView>(R.id.portraitView)
                    .setFrameImageURI(view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString())
            }
        }
    }
}
