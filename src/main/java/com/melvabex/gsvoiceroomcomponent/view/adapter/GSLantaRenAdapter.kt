/*
 * Maps each kind of row in the voice tab's room list to a row view and a presenter that fills it:
 * banner, room card, empty page and footer. [onRegister] registers the four row classes, each with
 * its item creator and presenter creator. Each presenter finds its child views once, when it is
 * built, and rebinds them on every `bind`. A room card's click has two outcomes. It opens the
 * room's scheme when there is one; otherwise it falls back to the jump service shared in the
 * companion object.
 */
package com.melvabex.gsvoiceroomcomponent.view.adapter

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gsbasecomponent.multyAdapter.CommonAdapter
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gsvoiceroomcomponent.R
import com.melvabex.gsvoiceroomcomponent.utils.view.SGBannerLayout
import org.koin.java.KoinJavaComponent

/**
 * The voice tab's room list: the banner row, room cards, the empty page and the footer, each
 * with the creator of its row view and its presenter.
 */
class GSLantaRenAdapter : CommonAdapter<GSVoice>() {

    /**
     * A row is matched by its exact class, so each GSVoice subclass the list holds needs its own
     * line here.
     */
    override fun onRegister() {
        registerType(GSVoice.Banner::class.java, BannerItemCreator, BannerPresenterCreator)
        registerType(GSVoice.Room::class.java, RoomItemCreator, RoomPresenterCreator)
        registerType(GSVoice.EmptyPage::class.java, EmptyItemCreator, EmptyPresenterCreator)
        registerType(GSVoice.Footer::class.java, FooterItemCreator, FooterPresenterCreator)
    }

    /** The banner pictures; a click opens the picture's scheme. */
    class VoiceBannerPresenter(root: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GSVoice.Banner>(root) {
        /**
         * The banner view is looked up once per presenter and reused for each bind.
         */
        private val banner: SGBannerLayout = root.findViewById(R.id.banner)

        /**
         * The loader is set again on every bind, before the urls, so that the pictures of a
         * recycled row are drawn by this loader.
         */
        override fun bind(data: GSVoice.Banner) {
            banner.setImageLoader(BannerImageLoader)
            banner.setViewUrls(data.element)
        }
    }

    /** Shows each banner picture; a click on it opens its scheme. */
    object BannerImageLoader : SGBannerLayout.ImageLoader {
        /**
         * Every argument may be null. A null imageView leaves nothing to do. A null path sets a
         * null image and gives a click that does nothing.
         */
        override fun displayImage(context: Context?, path: GSVoice.Banner.BannerModel?, imageView: SimpleDraweeView?, position: Int) {
            imageView?.setImageURI(path?.image)
            imageView?.setOnClickListener { view ->
                path?.schema?.takeIf { it.isNotBlank() }?.let { SGSchemeManage.execute(view.context, Uri.parse(it)) }
            }
        }
    }

    /**
     * A room card: cover, title, how many are in it. A click opens the room's scheme, or the room
     * itself when it has none.
     */
    class RoomPresenter(root: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GSVoice.Room>(root) {
        private val cover: SimpleDraweeView = root.findViewById(R.id.room_cover)
        private val title: TextView = root.findViewById(R.id.room_title)
        private val count: TextView = root.findViewById(R.id.room_user_count)
        /**
         * The card's own background is kept as a ConstantState so that each bind can make a fresh
         * drawable from it. A recycled card may still carry the colour of an earlier room.
         */
        private val defaultBackground = root.background?.constantState

        override fun bind(data: GSVoice.Room) {
            cover.setImageURI(data.roomCover)
            title.text = data.roomTitle
            count.text = data.userCount.toString()
            // parseColor throws on a null or badly formed string, and runCatching turns that into
            // null. For example, "#FF0000" gives red, while "red!" falls back to the layout's
            // background.
            val bgColor = runCatching { Color.parseColor(data.bgColor) }.getOrNull()
            if (bgColor != null) view.setBackgroundColor(bgColor) else view.background = defaultBackground?.newDrawable()
            // The listener is set on each bind so that it holds the room now shown, not the one
            // the view was first bound to.
            view.setOnClickListener {
                // Blank counts as absent, so a schema of "   " opens the room through the jump
                // service.
                if (data.schema.isNotBlank()) {
                    SGSchemeManage.execute(context, Uri.parse(data.schema))
                } else {
                    // The injected service is resolved lazily, on the first `.value`, and only
                    // when a card with no scheme is clicked.
                    jumpService.value.openLantaRen(context, data.ownerUid, data.roomId, data.roomPattern)
                }
            }
        }
    }

    /**
     * Both the empty page and the footer ignore their data; binding only makes the row visible.
     */
    class EmptyPresenter(root: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GSVoice>(root) {
        override fun bind(data: GSVoice) {
            view.visibility = View.VISIBLE
        }
    }

    class FooterPresenter(root: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GSVoice>(root) {
        override fun bind(data: GSVoice) {
            view.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * A single lazy injection, shared by every RoomPresenter of every adapter.
         */
        private val jumpService = KoinJavaComponent.inject(SGJumpService::class.java)
    }
}
