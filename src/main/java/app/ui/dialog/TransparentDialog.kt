/*
 * Full-screen dialog with a transparent, title-less window dimmed by 60%, styled with
 * BottomDialog_Animation. As in BaseAnimDialog, a touch-up for which TouchUtils finds at most one
 * view under the content frame cancels it. Here the switch is the initialized flag, which init
 * sets to true and setInitialized can change.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.melvabex.gscommoncomponent.R

class TransparentDialog(context: Context) : Dialog(context, R.style.BottomDialog_Animation) {

    private var initialized = false

    init {
        // 设置对话框窗口属性
        window?.apply {
            setGravity(Gravity.CENTER)
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            setDimAmount(0.6f)
            val decorAttr = attributes
            decorAttr.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            attributes = decorAttr
        }
        // Set after the window setup, so cancel-on-outside-touch is on as soon as the dialog is
        // constructed.
        initialized = true
    }

    fun getContentView(): View? {
        return window.decorView.findViewById(android.R.id.content)
    }

    fun isInitialized(): Boolean {
        return this.initialized
    }

    fun setInitialized(isInitialized: Boolean){
        this.initialized = isInitialized
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rootView = getContentView()
        val action = event.actionMasked
        // Setting initialized to false through setInitialized turns this off, so taps on the
        // background no longer cancel.
        if ((action == MotionEvent.ACTION_UP) && initialized && rootView is ViewGroup) {
            val touchedViews = TouchUtils.getTouchedViews(event, rootView)
            if (touchedViews.size <= 1) {
                cancel()
            }
        }
        // Consumes every event, so Dialog's default outside-touch handling is never reached.
        return true
    }

}
