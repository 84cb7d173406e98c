package app.widget.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.Context
import android.view.View

/**
 * Dialog that plays an enter animator after show() and an exit animator before it is really
 * dismissed. Subclasses supply both animators and the view they move.
 */
abstract class AnimatorDialog(context: Context) : Dialog(context) {

    private var dismissing = false

    abstract fun createShowAnimator(): Animator

    abstract fun createDismissAnimator(): Animator

    open fun getContentView(): View? = window?.decorView

    override fun show() {
        super.show()
        dismissing = false
        createShowAnimator().start()
    }

    /**
     * Runs the exit animator and dismisses when it ends; a second call while it runs is ignored.
     * A dialog that is not showing is dismissed at once.
     */
    override fun dismiss() {
        if (!isShowing) {
            super.dismiss()
            return
        }
        if (dismissing) {
            return
        }
        dismissing = true
        val animator = createDismissAnimator()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                dismissNow()
            }
        })
        animator.start()
    }

    private fun dismissNow() {
        dismissing = false
        super.dismiss()
    }
}
