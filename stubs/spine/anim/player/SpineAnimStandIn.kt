// Stand-in for the spine (libgdx) gift-animation engine (a host engine; its natives are not to be loaded here).
package spine.anim.player

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.gift.listener.ProgressListener
import app.gift.params.SpineAnimRequest

/**
 * STAND-IN for the spine animation player of full-screen gifts: instead of the skeleton animation
 * it shows a plain banner in [container] for [showMillis] and then reports the play finished, so
 * the gift queue moves on as it does after a real animation.
 */
class SpineAnimStandIn(private val container: ViewGroup, private val showMillis: Long = 1500) : SpineAnimPlayer {

    private val handler = Handler(Looper.getMainLooper())
    private var listener: ProgressListener? = null
    private var banner: TextView? = null

    override fun play(request: SpineAnimRequest) {
        val view = banner ?: TextView(container.context).also {
            it.gravity = Gravity.CENTER
            it.setTextColor(Color.WHITE)
            it.setBackgroundColor(Color.parseColor("#88FC7D05"))
            container.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            banner = it
        }
        view.text = "礼物"
        view.visibility = View.VISIBLE
        handler.postDelayed({
            view.visibility = View.GONE
            listener?.onProgress(1)
        }, showMillis)
    }

    override fun release() {
        handler.removeCallbacksAndMessages(null)
        listener = null
    }

    override fun setSpineGiftListener(listener: ProgressListener) {
        this.listener = listener
    }
}
