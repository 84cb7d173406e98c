/*
 * Handles the result of parsing an SVGA file: on success it shows the view and plays the parsed
 * animation, and on failure it hides the view and runs the optional finish callback.
 */
package com.melvabex.gsusercomponent.view.homepage.couple

import android.view.View

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class GSCoupleSvgaParseCompletion(
    private val view: SVGAImageView,
    private val loops: Boolean,
    private val onFinished: (() -> Unit)?
) : SVGAParser.ParseCompletion {

    override fun onComplete(entity: SVGAVideoEntity) {
        view.visibility = View.VISIBLE
        val drawable = SVGADrawable(entity)
        // When loops is false, the animation plays exactly once; otherwise the view's existing
        // loop setting is left as it is.
        if (!loops) {
            view.loops = 1
        }
        view.setImageDrawable(drawable)
        view.startAnimation()
    }

    override fun onError() {
        view.visibility = View.GONE
        onFinished?.invoke()
    }

}
