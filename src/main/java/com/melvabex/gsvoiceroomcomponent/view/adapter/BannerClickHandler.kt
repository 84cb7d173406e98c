/*
 * Handles a click on a banner by sending the banner's link, parsed as a Uri, to the app's scheme
 * manager with the held context.
 */
package com.melvabex.gsvoiceroomcomponent.view.adapter

import android.content.Context
import android.net.Uri

import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage

import l.b.c1.g.g_2

class BannerClickHandler(
    private val banner: GSVoice.BannerData.Banner,
    private val view: SimpleDraweeView,
    private val context: Context
) : g_2<Unit> {

    override fun accept(aVoid: Unit) {
        // A null link ends the call at once, so banners without a link ignore clicks.
        val link = banner.link ?: return
        SGSchemeManage.instance.execute(context, Uri.parse(link))
    }
}
