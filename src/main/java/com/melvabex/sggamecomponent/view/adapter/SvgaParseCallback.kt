/*
 * Takes the result of parsing an SVGA animation for a game entry view. On success it shows the
 * view, plays the animation and hooks up clicks to the adapter. On failure it hides the view.
 */
package com.melvabex.sggamecomponent.view.adapter

import android.content.Context
import android.view.View
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.melvabex.gs.repository.source.api.SGGameEnterExpendDataConfig
import com.opensource.svgaplayer.SVGADrawable
import app.core.view.effect.addClickScale
import app.core.view.rx.click.RxView

class SvgaParseCallback(
    private val adapter: TormeRelAdapter,
    private val view: SVGAImageView,
    private val context: Context?,
    private val allowBlack: Boolean,
private val config: SGGameEnterExpendDataConfig):SVGAParser.ParseCompletion{
    /**
     * The view is made visible first because onError leaves it GONE. The drawable is set before
     * startAnimation so there is something to play.
     */
    override fun onComplete(videoItem: SVGAVideoEntity) {
        view.visibility = View.VISIBLE
        val drawable = SVGADrawable(videoItem)
        view.setImageDrawable(drawable)
        view.startAnimation()
        addClickScale(
            view
        )
        // The first lambda calls the adapter's checkBlackList with the context, this callback's
        // allowBlack flag and the config's allow_black. The second calls onExpendClick with the
        // same config.
        RxView.clicks(view).c { adapter.checkBlackList(context, allowBlack, config.allow_black) }
            .i { adapter.onExpendClick(context, config) }
    }

    override fun onError() {
        view.visibility = View.GONE
    }

}
