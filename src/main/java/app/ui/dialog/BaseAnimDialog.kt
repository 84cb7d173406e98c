/*
 * Base for dialogs whose transparent, title-less, unpadded window fills the whole screen over a
 * 40% dim. Their content slides up from below the screen when shown and back down when dismissed.
 * Both animators move the android.R.id.content view along Y, linearly, over 300 ms, between the
 * screen height and 0. A touch-up for which TouchUtils finds at most one view under the content
 * frame cancels the dialog, but only while isCancelOnTouchOutside is true.
 */
package app.ui.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import app.device.DensityUtil
import app.widget.dialog.AnimatorDialog

/**
 * 自定义动画Dialog基类
 */
abstract class BaseAnimDialog(context: Context) : AnimatorDialog(context) {

    fun setCancelOnTouchOutside(isCancelOnTouchOutside : Boolean){
        this.isCancelOnTouchOutside = isCancelOnTouchOutside
    }

    fun isCancelOnTouchOutside(): Boolean {
        return isCancelOnTouchOutside
    }

    //触摸外部是否消失对话框，默认消失
    private var isCancelOnTouchOutside = true

    init {
        window?.apply {
            setGravity(Gravity.CENTER)
            // requestFeature has to be called before any content is set on the window, which is
            // why it runs here on the construction path.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0,0,0,0)
            setDimAmount(0.4f)
            val decorAttr = attributes
            decorAttr.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            // Writing the params back through setAttributes is what makes the window apply the
            // MATCH_PARENT width and height set just above.
            attributes = decorAttr

            applyTranslucentStatus(this)
        }
    }

    override fun createShowAnimator(): Animator {
        val view = getContentView()
        // Starts one screen height below its resting place. For example, if getScreenHeight
        // returns 2000, translationY runs from 2000 to 0 over 300 ms.
        val animator = ObjectAnimator.ofFloat(view,
            View.TRANSLATION_Y,
            DensityUtil.getScreenHeight(context) * 1f,
            0f
        )
        animator.apply {
            interpolator = LinearInterpolator()
            duration = 300
        }
        return animator
    }

    override fun createDismissAnimator(): Animator {
        val view = getContentView()
        // Mirror of the show animator: translationY runs from 0 to the screen height, carrying the
        // content off the bottom edge.
        val animator = ObjectAnimator.ofFloat(
            view,
            View.TRANSLATION_Y,
            0f,
            DensityUtil.getScreenHeight(context) * 1f
        )
        animator.apply {
            interpolator = LinearInterpolator()
            duration = 300
        }
        return animator
    }

    /**
     * Touches reach this method only when no view inside the dialog's window has handled them.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rootView = getContentView()
        val action = event.actionMasked
        if ((action == MotionEvent.ACTION_UP) && isCancelOnTouchOutside && rootView is ViewGroup) {
            val touchedViews = TouchUtils.getTouchedViews(event, rootView)
            // Only a touch on bare background cancels. For content → root layout → card, a tap on
            // the empty area of the root layout gives [root], size 1, and cancels; a tap on the
            // card gives [root, card, …] and keeps the dialog open.
            if (touchedViews.size <= 1) {
                cancel()
            }
        }
        // Every event is consumed, including when no cancel happens, so Dialog's own onTouchEvent
        // and its outside-touch handling never run.
        return true
    }

    /**
     * Returns the window's content frame, or null when the dialog has no window.
     */
    override fun getContentView(): View? {
        return window?.decorView?.findViewById(android.R.id.content)
    }

    /**
     * FLAG_TRANSLUCENT_STATUS exists only from API 19 (KITKAT), so older devices skip the call.
     */
    private fun applyTranslucentStatus(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }
}
