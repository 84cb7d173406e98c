/*
 * Handles a tap on one banner image: when the item has a link, it first reports the click with the
 * banner position, then opens the link through the scheme manager.
 */
package com.melvabex.sggamecomponent.view.adapter

import android.content.Context
import android.net.Uri
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import app.game.model.GameEvent
import app.track.GameTrackReporter
import io.reactivex.functions.Consumer

/**
 * 游戏Banner滚动图点击事件
 */
class ClickListener(
    private val item: GameEvent.GameBanner.Item,
    private val view: SimpleDraweeView,
    private val position: Int,
    private val context: Context) : Consumer<Unit> {
    override fun accept(t: Unit?) {
        // A null link makes the tap do nothing, and nothing is reported.
        item.link?.let {
            // banner事件上报
            GameTrackReporter.reportBannerClick(position, it)
            //跳转游戏的URL
            SGSchemeManage.execute(context, Uri.parse(it))
        }
    }
}
