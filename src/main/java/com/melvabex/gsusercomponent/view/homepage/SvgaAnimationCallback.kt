/*
 * Reacts to the end of an SVGA animation by hiding its view and then running the optional
 * callback; step, repeat and pause events are ignored.
 */
package com.melvabex.gsusercomponent.view.homepage

import android.view.View
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView

class SvgaAnimationCallback(
    private val view: SVGAImageView,
    private val callback: (() -> Unit)?
) : SVGACallback {

    override fun onStep(frame: Int, percentage: Double) {}

    override fun onRepeat() {}

    override fun onPause() {}

    override fun onFinished() {
        view.setVisibility(View.GONE)
        callback?.invoke()
    }
}
