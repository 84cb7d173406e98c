/*
 * Holds one lobby state as an effect tag paired with a bag of values for it; initial() starts at
 * NONE with an empty bag.
 */
package gamehome

import app.game.model.GameHomePage
import com.melvabex.gs.repository.mvi.MviViewState
import com.melvabex.gs.repository.source.api.RepGameHomePageList

/** A game lobby's state. */
data class TormeRelHomePageBaseViewState(val effect: EffectState, val effectValue: EffectValue) : MviViewState {

    enum class EffectState { NONE, CONTENTSUCCESS, LISTSUCCESS, GoIM, ShowLoading, ShowLoadingError, APPLYFAMILY, SHOWAMONGUSTEACH }

    data class EffectValue(
        val model: GameHomePage? = null,
        val gameList: RepGameHomePageList? = null,
        val familyId: Long? = null,
        val showAmongUsEach: Boolean = false,
        val error: String? = null
    )

    companion object {
        /**
         * Every EffectValue field starts as null or false.
         */
        fun initial() = TormeRelHomePageBaseViewState(EffectState.NONE, EffectValue())
    }
}
