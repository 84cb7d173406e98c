package com.melvabex.gs.repository.public_anddata_dialog

import com.melvabex.gs.repository.mvi.MviViewState
import com.melvabex.gs.repository.source.api.RoomGameList

/**
 * State of the choose-game dialog: the effect to run once and the game list it shows.
 */
data class SGVoiceChooseGameViewState(val effectState: EffectState, val data: Data) : MviViewState {

    enum class EffectState { NONE, GetRoomGameList, ShowLoadingError }

    data class Data(val roomGameData: RoomGameList? = null, val errorMessage: String? = null)

    companion object {
        fun initial() = SGVoiceChooseGameViewState(EffectState.NONE, Data())
    }
}
