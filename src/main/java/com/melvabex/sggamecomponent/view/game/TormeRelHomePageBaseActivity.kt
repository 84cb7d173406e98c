package com.melvabex.sggamecomponent.view.game

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.common.ui.ToastUtils
import app.game.model.GameHomePage
import app.track.TormeRelIntent
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviViewState
import com.melvabex.sggamecomponent.R
import com.melvabex.sggamecomponent.view.game.view.GameBaseHomePageView
import gamehome.TormeRelHomePageBaseViewState
import com.melvabex.gs.repository.mvi.MviIntent
import io.reactivex.Observable

/**
 * A game's lobby (game [gameType]): the title bar, the menu header and the game's entries that
 * each lobby makes, drawn from the game's page on the server (the user's record, the modes'
 * states, whether the game is open).
 */
abstract class TormeRelHomePageBaseActivity<VM : MviBaseViewModel<S>, I : MviIntent, S : MviViewState> :
    MviBaseActivity<VM, I, S>() {

    private val parts = ArrayList<GameBaseHomePageView>()

    /** The game's name: the lobby's label. */
    protected val gameTitle: String get() = title?.toString() ?: ""

    /** 代表游戏类型 */
    abstract fun gameType(): Int

    abstract fun gameContentView(): GameBaseHomePageView

    abstract fun gameHeaderView(): GameBaseHomePageView

    override fun layout(): Int = R.layout.game_activity_home_page

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = gameTitle
        findViewById<View>(R.id.icon_back).setOnClickListener { finish() }
        add(R.id.fl_header, gameHeaderView())
        add(R.id.fl_content, gameContentView())
    }

    private fun add(container: Int, part: GameBaseHomePageView) {
        parts.add(part)
        findViewById<FrameLayout>(container).addView(part)
    }

    override fun bindData() {
    }

    /** A cover over the whole lobby, shown while the game is closed. */
    fun createMaskView(): View {
        val root = findViewById<FrameLayout>(R.id.fl_root)
        val mask = LayoutInflater.from(this).inflate(R.layout.game_view_mask, root, false)
        mask.visibility = View.GONE
        root.addView(mask)
        return mask
    }

    override fun intents(): Observable<MviIntent>? =
        Observable.just(TormeRelIntent.GameHomePageIntent(gameType().toLong()))

    override fun render(state: S) {
        val lobby = state as? TormeRelHomePageBaseViewState ?: return
        when (lobby.effect) {
            TormeRelHomePageBaseViewState.EffectState.CONTENTSUCCESS -> {
                val page: GameHomePage? = lobby.effectValue.model
                val mode = object : IGameMode {
                    override val state = page?.gameStatus
                    override val record = page?.gameRecord
                }
                parts.forEach { it.refreshGameMode(mode) }
            }
            TormeRelHomePageBaseViewState.EffectState.ShowLoadingError -> lobby.effectValue.error?.let { ToastUtils.show(it) }
            else -> {
            }
        }
    }
}
