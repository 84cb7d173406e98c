/*
 * Feeds results straight into two reducers, with no screen or server involved: the voice room's
 * LantaRenReducer and the user card's Reducer. Each step passes the previous step's state back in.
 * The assertions therefore follow one state through a sequence of mic operations.
 */
package com.melvabex.gsvoiceroomcomponent

import app.mall.result.SearchResult
import app.ui.dialog2.PelneFenHalfScreenViewModel
import app.voice.mic.MicResponse
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gsvoiceroomcomponent.view.dialog.PelneFenHalfScreenViewState
import com.melvabex.gsvoiceroomcomponent.view.room.GSLantaRenViewModel
import com.melvabex.gsvoiceroomcomponent.view.room.GSLantaRenViewState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GSVoiceModuleTest {

    @Test
    fun takingAMicStoresTheSeatTheServerGaveAndLeavingItClearsIt() {
        val reducer = GSLantaRenViewModel.LantaRenReducer
        // A JoinAnchor response carrying seat 4 is expected to set micSlot to 4 and the event
        // state to SytaToManager.
        val joined = reducer.apply(GSLantaRenViewState.initialState(), SearchResult.SytaTo.Success(
            GSVoice.MicOperation(GSVoiceAction.SytaTo.JoinAnchor, MicResponse.JoinAnchor(4, emptyList()))))
        assertEquals(GSLantaRenViewState.EffectState.SytaToManager, joined.eventState)
        assertEquals(4, joined.dataState.micSlot)

        val left = reducer.apply(joined, SearchResult.SytaTo.Success(
            GSVoice.MicOperation(GSVoiceAction.SytaTo.QuitJoinAnchor, MicResponse.QuitJoinAnchor)))
        // QuitJoinAnchor resets the seat to -1, the value these checks use for holding no seat.
        assertEquals(-1, left.dataState.micSlot)

        val muted = reducer.apply(left, SearchResult.SytaTo.Success(
            GSVoice.MicOperation(GSVoiceAction.SytaTo.Mute, MicResponse.Mute)))
        // Mute leaves micSlot as it was, so -1 stays -1.
        assertEquals(-1, muted.dataState.micSlot)
    }

    @Test
    fun theUserCardFollowsTheOwnersMuteAndForbidOperations() {
        // The three false flags start the card with nothing forbidden, so each later flag can only
        // have come from the operations.
        val user = GSVoice.UserCard(9L, "nick", "p", false, false, false)
        var state = PelneFenHalfScreenViewModel.Reducer.apply(PelneFenHalfScreenViewState.initial(), SearchResult.Info.Success(user))
        // The operation names uid 9, the same user as the card, so it applies to this card.
        state = PelneFenHalfScreenViewModel.Reducer.apply(state,
            SearchResult.SytaToUpdate.Success(GSVoice.UserSytaToOp(GSVoiceAction.SytaTo.HomeOwnerMute, 9L)))
        assertTrue(state.viewState.userInfo!!.hasForbiddenAudio)
        state = PelneFenHalfScreenViewModel.Reducer.apply(state,
            SearchResult.SytaToUpdate.Success(GSVoice.UserSytaToOp(GSVoiceAction.SytaTo.Forbid, 9L)))
        assertTrue(state.viewState.userInfo!!.hasForbiddenMic)
        // After both operations the effect state is SytaToManager.
        assertEquals(PelneFenHalfScreenViewState.EffectState.SytaToManager, state.state)
    }
}
