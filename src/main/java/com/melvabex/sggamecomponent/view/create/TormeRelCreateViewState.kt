package com.melvabex.sggamecomponent.view.create

import app.game.model.CreateGameRoom
import app.game.model.GameHomePage
import com.melvabex.gs.repository.mvi.MviViewState

/**
 * The create-room screens' state: [effectState] tells what happened, [content] what they show.
 */
data class TormeRelCreateViewState(val effectState: EffectState, val content: Content) : MviViewState {

    enum class EffectState { NONE, ShowLoading, ShowLoadingError, CreateGameRoom, RegisterCreateGame, CreateCheckIn, CheckGameRoom }

    data class Content(
        val roomInfo: CreateGameRoom? = null,
        val homePage: GameHomePage? = null,
        val errorMessage: String? = null,
        val roomId: String = "",
        val roomName: String = "",
        val flagA: Boolean = false,
        val flagB: Boolean = false,
        val flagC: Boolean = false
    ) {
        /** The type screens name the created room gameRoom or createGameRoom. */
        val gameRoom: CreateGameRoom? get() = roomInfo
        val createGameRoom: CreateGameRoom? get() = roomInfo
        val gameHomePage: GameHomePage? get() = homePage
        val message: String? get() = errorMessage
    }

    /** The screens read the content as data. */
    val data: Content get() = content

    fun withEffect(effect: EffectState = EffectState.NONE, content: Content = this.content) = copy(effect, content)

    companion object {
        fun initial() = TormeRelCreateViewState(EffectState.NONE, Content())
    }
}
