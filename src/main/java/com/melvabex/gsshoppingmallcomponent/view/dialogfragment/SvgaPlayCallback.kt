/*
 * Receives the outcome of an SVGAParser decode for one SVGAImageView. On success it wraps the
 * parsed entity in an SVGADrawable, sets it on the view and starts playback; on failure it hides
 * the view.
 */
package com.melvabex.gsshoppingmallcomponent.view.dialogfragment

import android.view.View
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

internal class SvgaPlayCallback constructor(private val imageView: SVGAImageView) :
    SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        val drawable = SVGADrawable(videoItem)
        imageView.setImageDrawable(drawable)
        imageView.startAnimation()
    }

    override fun onError() {
        imageView.visibility = View.GONE
    }

}
