package com.melvabex.sggamecomponent.view.adapter

import android.net.Uri
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import app.game.model.GameEvent
import com.melvabex.common.recycler.model.BaseRecyclerModel
import com.melvabex.gsbasecomponent.multyAdapter.CommonAdapter
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import com.melvabex.gscommoncomponent.service.SGGameService
import com.melvabex.sggamecomponent.R
import com.melvabex.gscommoncomponent.ext.rx.clicks
import io.reactivex.Observable

/**
 * The games tab's list: the hall's title rows, the game entries on top (a tap on an entry that is
 * online opens its link), the banner and the shortcuts, the feed's users (a tap opens the user's link), the empty row and the
 * end-of-feed row.
 */
class TormeRelAdapter : CommonAdapter<BaseRecyclerModel>() {

    /** The row after the feed's last user. */
    object Footer : BaseRecyclerModel

    override fun onRegister() {
        registerType(GameEvent.GameHeader::class.java, HeaderItemCreator, HeaderHolderFactory)
        registerType(GameEvent.GameTask::class.java, GameEnter1Creator) { view: KtConstraintLayout -> GameItemHolder(view) }
        registerType(GameEvent.GameBanner::class.java, GameBannerCreator, GameBannerPresenterFactory)
        registerType(GameEvent.GameShortcut::class.java, TitleItemCreator, TitleHolderFactory)
        registerType(GameEvent.UserEntry::class.java, DataItemCreator, DataHolderFactory)
        registerType(GameEvent.EmptyUserEntry::class.java, EmptyItemCreator) { view: KtConstraintLayout -> EmptyHolder(view) }
        registerType(Footer::class.java, FooterItemCreator, FooterHolderFactory)
    }

    /** A title row: "找ta玩" above the feed. */
    class HeaderHolder(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GameEvent.GameHeader>(view) {
        override fun bind(data: GameEvent.GameHeader) {
            view.findViewById<TextView>(R.id.tv_title).text = data.title
        }
    }

    /** A game entry; only an online one (status 1) opens. */
    class GameItemHolder(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GameEvent.GameTask>(view) {
        override fun bind(data: GameEvent.GameTask) {
            view.findViewById<TextView>(R.id.tv_game_name).text = data.name
            view.clicks().filter(OnlineStatusCheck(data)).subscribe(GameItemClickConsumer(data, this))
        }

        fun onItemClick(task: GameEvent.GameTask) {
            SGSchemeManage.execute(context, Uri.parse(task.schema))
        }
    }

    /** The hall's banner: its pictures side by side, a tap opens the picture's link. */
    class GameBannerPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GameEvent.GameBanner>(view) {
        override fun bind(data: GameEvent.GameBanner) {
            val row = view.findViewById<LinearLayout>(R.id.ll_banner)
            row.removeAllViews()
            data.items.forEachIndexed { i, item ->
                val picture = SimpleDraweeView(context)
                picture.setImageURI(item.image)
                row.addView(picture, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
                picture.clicks().subscribe(ClickListener(item, picture, i, context))
            }
        }
    }

    /** One of the hall's shortcuts: its title; a tap opens its link. */
    class TitleHolder(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GameEvent.GameShortcut>(view) {
        override fun bind(data: GameEvent.GameShortcut) {
            view.findViewById<TextView>(R.id.tv_shortcut).text = data.title
            view.setOnClickListener { SGSchemeManage.execute(context, Uri.parse(data.schema)) }
        }
    }

    /** A user of the feed: nick, what the user plays and the button text. */
    class DataHolder(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GameEvent.UserEntry>(view) {
        override fun bind(data: GameEvent.UserEntry) {
            view.findViewById<TextView>(R.id.tv_nick).text = data.nick
            view.findViewById<TextView>(R.id.tv_status).text = data.game_status_desc ?: data.sign ?: ""
            view.findViewById<TextView>(R.id.tv_button).text = data.button_text ?: view.context.getString(R.string.game_feed_play)
            view.setOnClickListener {
                data.schema?.let { SGSchemeManage.execute(context, Uri.parse(it)) }
            }
        }
    }

    class EmptyHolder(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GameEvent>(view) {
        override fun bind(data: GameEvent) {
        }
    }

    class FooterHolder(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, Footer>(view) {
        override fun bind(data: Footer) {
        }
    }

    companion object {
        /** The game service, looked up once for every row. */
        val gameService: SGGameService by lazy { GameServiceLoader() }
    }
}
