/*
 * Receives the result of parsing an SVGA file. On success it shows the view and plays the
 * animation; if parsing fails, it hides the view and runs the optional callback.
 */
package com.melvabex.gsusercomponent.view.homepage

import android.view.View
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class SvgaPlayListener(
    private val view: SVGAImageView,
    private val loop: Boolean,
    private val callback: (() -> Unit)?
) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        view.setVisibility(View.VISIBLE)
        val drawable = SVGADrawable(videoItem)
        // With loop false the animation plays once; with loop true, loops keeps whatever value the
        // view already had.
        if (!loop) {
            view.loops = 1
        }
        view.setImageDrawable(drawable)
        view.startAnimation()
    }

    override fun onError() {
        view.setVisibility(View.GONE)
        callback?.invoke();
    }
}
