/*
 * Listens to SVGA playback and ignores repeat, step and pause events; when playback finishes, it
 * hides the animation view and then runs the optional finish callback.
 */
package com.melvabex.gsusercomponent.view.homepage.couple

import android.view.View

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView

class GSCoupleSvgaCallback(
    private val view: SVGAImageView,
    private val onFinished: (() -> Unit)?
) : SVGACallback {

    override fun onFinished() {
        view.visibility = View.GONE
        onFinished?.invoke()
    }

    override fun onRepeat() {

    }

    override fun onStep(frame: Int, percentage: Double) {

    }

    override fun onPause() {

    }

}
