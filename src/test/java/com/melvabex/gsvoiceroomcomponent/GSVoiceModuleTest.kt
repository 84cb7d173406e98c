package com.melvabex.gsvoiceroomcomponent

import app.mall.result.SearchResult
import app.ui.dialog2.PelneFenHalfScreenViewModel
import app.voice.mic.MicResponse
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.middleware.result.GSVoiceResult
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.gsvoiceroomcomponent.view.GSVoiceViewModel
import com.melvabex.gsvoiceroomcomponent.view.dialog.PelneFenHalfScreenViewState
import com.melvabex.gsvoiceroomcomponent.view.room.GSLantaRenViewModel
import com.melvabex.gsvoiceroomcomponent.view.room.GSLantaRenViewState
import com.melvabex.gsvoiceroomcomponent.view.search.GSVoiceSearchRoomViewModel
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GSVoiceModuleTest {

    private val room = GSVoice.VoiceItem("r1", "l1", "room", "cover", 7L, 3, false)

    /** Answers the room list request with one room, as the voice processor does. */
    class ListProcessor(private val item: GSVoice) : MviProcessor() {
        override fun buildConnections(builder: ConnectionsBuilder) {
            builder.connect(GSVoiceAction.LoadList::class.java, ObservableTransformer<GSVoiceAction.LoadList, GSVoiceResult> { actions ->
                actions.map { GSVoiceResult.VoiceListResult.Success(GSVoice.VoicePageData(listOf(item), false), it.page, 20) }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theVoiceModuleBuildsItsViewModelsAndTheVoiceTabLoadsItsFirstPage() {
        startKoin {
            modules(getGSVoiceModule(), module { single<MviProcessor> { ListProcessor(room) } })
        }
        val koin = KoinJavaComponent.getKoin()
        assertNotSame(koin.get<GSLantaRenViewModel>(), koin.get<GSLantaRenViewModel>())
        koin.get<GSVoiceSearchRoomViewModel>()
        koin.get<PelneFenHalfScreenViewModel>()

        val voice = koin.get<GSVoiceViewModel>()
        val states = voice.states().test()
        voice.processIntents(Observable.just(GSVoiceIntent.Load))

        val last = states.values().last()
        assertEquals(listOf<GSVoice>(room), last.data.voiceList)
        assertEquals(1, last.data.no)
        assertEquals(false, last.data.hasNext)
    }

    @Test
    fun takingAMicStoresTheSeatTheServerGaveAndLeavingItClearsIt() {
        val reducer = GSLantaRenViewModel.LantaRenReducer
        val joined = reducer.apply(GSLantaRenViewState.initialState(), SearchResult.SytaTo.Success(
            GSVoice.MicOperation(GSVoiceAction.SytaTo.JoinAnchor, MicResponse.JoinAnchor(4, emptyList()))))
        assertEquals(GSLantaRenViewState.EffectState.SytaToManager, joined.eventState)
        assertEquals(4, joined.dataState.micSlot)

        val left = reducer.apply(joined, SearchResult.SytaTo.Success(
            GSVoice.MicOperation(GSVoiceAction.SytaTo.QuitJoinAnchor, MicResponse.QuitJoinAnchor)))
        assertEquals(-1, left.dataState.micSlot)

        val muted = reducer.apply(left, SearchResult.SytaTo.Success(
            GSVoice.MicOperation(GSVoiceAction.SytaTo.Mute, MicResponse.Mute)))
        assertEquals(-1, muted.dataState.micSlot)
    }

    @Test
    fun theUserCardFollowsTheOwnersMuteAndForbidOperations() {
        val user = GSVoice.UserCard(9L, "nick", "p", false, false, false)
        var state = PelneFenHalfScreenViewModel.Reducer.apply(PelneFenHalfScreenViewState.initial(), SearchResult.Info.Success(user))
        state = PelneFenHalfScreenViewModel.Reducer.apply(state,
            SearchResult.SytaToUpdate.Success(GSVoice.UserSytaToOp(GSVoiceAction.SytaTo.HomeOwnerMute, 9L)))
        assertTrue(state.viewState.userInfo!!.hasForbiddenAudio)
        state = PelneFenHalfScreenViewModel.Reducer.apply(state,
            SearchResult.SytaToUpdate.Success(GSVoice.UserSytaToOp(GSVoiceAction.SytaTo.Forbid, 9L)))
        assertTrue(state.viewState.userInfo!!.hasForbiddenMic)
        assertEquals(PelneFenHalfScreenViewState.EffectState.SytaToManager, state.state)
    }
}
