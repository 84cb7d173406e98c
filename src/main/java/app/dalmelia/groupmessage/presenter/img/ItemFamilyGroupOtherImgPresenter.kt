/*
 * Binds one image message from another family-group member to its item view, using the sender's
 * profile for name, level icon, portrait and portrait frame, and loading the picture through a
 * Fresco controller. The controller's listener sets the shared isLoading flag and shows or hides
 * the loading view, while attachStateChangeListenerWithLoading reads that flag to restart the
 * loading animation when the view comes back to a window. The portrait frame URL is stored in the
 * portrait view's tag during bind so that startSVGA or FrameAttachStateListener can apply it later
 * if no still frame is set. Taps on the portrait, long presses and taps on the picture are wired
 * up on every bind.
 */
package app.dalmelia.groupmessage.presenter.img

import android.graphics.drawable.Animatable
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.log.Logger
import com.facebook.drawee.view.SimpleDraweeView
import app.user.rx.RxView
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import app.listener.DebouncedClickListener
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.imbizcomponent.R
import com.melvabex.imbizcomponent.activity.PhotoViewActivity
import com.melvabex.imbizcomponent.exts.jumpHomePage
import dalmelia.chat.model.image.ChatImageModelImpl as ImFamilyGroupChatOthersImgModel
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.img.ItemFamilyGroupOtherImgModelView
import family.util.FamilyIconHelper
import com.melvabex.imbizcomponent.view.ImMsgStatusView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo

/**
 * The portraitClick callback receives the sender's profile when the portrait is tapped, so the
 * screen that hosts the item decides what the tap does.
 */
class ItemFamilyGroupOtherImgPresenter(
    view: ItemFamilyGroupOtherImgModelView,
    val portraitClick: (userModel: GSProfile) -> Unit
) : BasePresenter<ItemFamilyGroupOtherImgModelView, ImFamilyGroupChatOthersImgModel>(view) {

    /**
     * Built from the same item view, so the listener reads the frame URL from the tag that bind
     * writes.
     */
    var portraitViewAttachStateChangeListener: View.OnAttachStateChangeListener =
        FrameAttachStateListener(view)

    /**
     * Written by controllerListener and read by attachStateChangeListenerWithLoading; true only
     * between a request's submit and its final image or failure.
     */
    var isLoading: Boolean? = false
    /**
     * Taken once, when the presenter is created and before bind changes the layout params, so
     * binds without known sizes can restore the layout's own size.
     */
    private val defaultImgSize = view.findViewById<SimpleDraweeView>(R.id.img).layoutParams.let { it.width to it.height }
    override fun bind(data: ImFamilyGroupChatOthersImgModel) {

        view.findViewById<TextView>(R.id.name).compoundDrawablePadding


        // Puts the level icon on the right of the name; a missing profile passes 0 for both family
        // id and identity.
        view.findViewById<TextView>(R.id.name)
            .setCompoundDrawables(
                null,
                null,
                FamilyIconHelper.getLevelIcon(
                    data.userMModel?.family_id ?: 0,
                    data.userMModel?.identity ?: 0
                ),
                null
            )

        view.findViewById<TextView>(R.id.name).text = data.userMModel?.nick
        view.findViewById<SGPortraitView>(R.id.portraitView).load(data.userMModel?.portrait)
        FamilyIconHelper.setPortraitImage(
            view.findViewById<SGPortraitView>(R.id.portraitView),
            data.userMModel?.portrait_frame
        )

        // Animated images start on their own, and every stage of the request goes through
        // controllerListener.
        val controller =
            Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener).setAutoPlayAnimations(true).setUri(Uri.parse(data.img)).build()
        view.findViewById<SimpleDraweeView>(R.id.img).setController(controller)
        // Both sizes known set the picture's size; otherwise it goes back to the layout's size.
        if (data.width != 0 && data.height != 0) {
            view.findViewById<SimpleDraweeView>(R.id.img).layoutParams.width = data.width
            view.findViewById<SimpleDraweeView>(R.id.img).layoutParams.height = data.height
        } else {
            // Without this reset, a message with no size would keep whatever width and height the
            // previous bind set. For example, after a 400 by 300 picture, a 0 by 0 message falls
            // back to the sizes taken in defaultImgSize.
            view.findViewById<SimpleDraweeView>(R.id.img).layoutParams.width = defaultImgSize.first
            view.findViewById<SimpleDraweeView>(R.id.img).layoutParams.height = defaultImgSize.second
        }

        // Only a message that has a profile calls portraitClick; taps on a message without one do
        // nothing.
        RxView.clicks(view.findViewById<SGPortraitView>(R.id.portraitView)).subscribe {
            data.userMModel?.let { portraitClick.invoke(it) }
        }
        view.findViewById<SGPortraitView>(R.id.portraitView).setOnLongClickListener {
            activity.jumpHomePage(data)
            true
        }
        view.findViewById<SimpleDraweeView>(R.id.img).setOnClickListener(object :
            DebouncedClickListener() {
            override fun onThrottledClick(view: View) {
                PhotoViewActivity.start(context, data.img!!)
            }

        })

        // The tag holds the frame URL that startSVGA and FrameAttachStateListener read later.
        view.findViewById<LinearLayout>(R.id.portraitView)
            .setTag(data.userMModel?.portrait_frame)


    }

    /**
     * Shows the portrait frame from the URL kept in the portrait's tag when no still frame is set.
     */
    fun startSVGA() {
        // A null tag becomes the string "null", which fails the http check below, so nothing
        // changes.
        val tag = view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString()
        if (tag.startsWith("http")) {
            Logger.log(view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString())
            val stillFrameTag = view.findViewById<SGPortraitView>(R.id.portraitView).stillFrameTag
            // A still frame takes priority, so the frame URL is set only when stillFrameTag is
            // null or blank.
            if (stillFrameTag.isNullOrBlank()) {
                view.findViewById<SGPortraitView>(R.id.portraitView)
                    .setFrameImageURI(view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString())
            }
        }
    }

    private val controllerListener = object : BaseControllerListener<ImageInfo>() {
        override fun onSubmit(id: String?, callerContext: Any?) {
            super.onSubmit(id, callerContext)
            isLoading = true
            // Repeated submits do not restart an animation that is already running.
            if (!view.findViewById<ImMsgStatusView>(R.id.loadingView).loadingAnimator.isRunning) {
                view.findViewById<FrameLayout>(R.id.loadingView).visibility = View.VISIBLE
                view.findViewById<ImMsgStatusView>(R.id.loadingView).setLoading()
            }
            // Removing before adding keeps one registration of the listener, even when submit runs
            // more than once.
            view.findViewById<ImMsgStatusView>(R.id.loadingView)
                .removeOnAttachStateChangeListener(attachStateChangeListenerWithLoading)
            view.findViewById<ImMsgStatusView>(R.id.loadingView)
                .addOnAttachStateChangeListener(attachStateChangeListenerWithLoading)
        }

        override fun onFinalImageSet(
            id: String?,
            imageInfo: ImageInfo?,
            animatable: Animatable?
        ) {
            // Clearing the flag and unregistering stop a later reattach from restarting the
            // animation once the image is shown.
            isLoading = false
            view.findViewById<FrameLayout>(R.id.loadingView).visibility = View.GONE
            view.findViewById<ImMsgStatusView>(R.id.loadingView)
                .removeOnAttachStateChangeListener(attachStateChangeListenerWithLoading)

        }

        // Left empty so that progressive previews do not hide the loading view before the final
        // image arrives.
        override fun onIntermediateImageSet(
            id: String?,
            imageInfo: ImageInfo?
        ) {
        }

        override fun onFailure(
            id: String?,
            throwable: Throwable
        ) {
            throwable.printStackTrace()
            // A failure ends loading the same way a final image does.
            isLoading = false
            view.findViewById<FrameLayout>(R.id.loadingView).visibility = View.GONE
            view.findViewById<ImMsgStatusView>(R.id.loadingView)
                .removeOnAttachStateChangeListener(attachStateChangeListenerWithLoading)
        }

    }

    var attachStateChangeListenerWithLoading: View.OnAttachStateChangeListener =
        object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View?) {
            }

            override fun onViewAttachedToWindow(v: View?) {
                // Runs setLoading again on reattach only while a request is still pending.
                if (isLoading!!) {
                    view.findViewById<ImMsgStatusView>(R.id.loadingView).setLoading()
                }
            }
        }


    /**
     * Applies the frame URL kept in the attached view's tag when the portrait has no still frame.
     */
    class FrameAttachStateListener(private val modelView: ItemFamilyGroupOtherImgModelView) :
        View.OnAttachStateChangeListener {


        /**
         * The tag comes from the view passed in, but the still-frame check and the frame URL
         * always go to the portrait view inside modelView.
         */
        override fun onViewAttachedToWindow(v: View?) {
            val tag = v?.tag.toString()
            if (tag.startsWith("http")) {
                val stillFrameTag = modelView.findViewById<SGPortraitView>(R.id.portraitView).stillFrameTag
                if (stillFrameTag.isNullOrBlank()) {
                    modelView.findViewById<SGPortraitView>(R.id.portraitView)
                        .setFrameImageURI(v?.tag.toString())
                }
            }
        }

        override fun onViewDetachedFromWindow(v: View?) {

        }

    }
}
