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

    /** The room the type 5 screen created. */
    val createResult: CreateGameRoom? get() = content.roomInfo

    fun effectState(): EffectState = effectState

    /** What the entry check allows: any game at all, the 9 and the 12 seat werewolf games. */
    fun roomInfo() = RoomInfo(content.flagA, !content.flagB, !content.flagC)

    data class RoomInfo(val isAccountAllowed: Boolean, val isKill5RoundLocked: Boolean, val isKill50RoundLocked: Boolean)

    fun withEffect(effect: EffectState = EffectState.NONE, content: Content = this.content) = copy(effect, content)

    companion object {
        fun initial() = TormeRelCreateViewState(EffectState.NONE, Content())
    }
}
