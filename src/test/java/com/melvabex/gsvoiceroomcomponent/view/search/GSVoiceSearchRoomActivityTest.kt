package com.melvabex.gsvoiceroomcomponent.view.search

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.mall.result.SearchResult
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.gsvoiceroomcomponent.R
import com.melvabex.gsvoiceroomcomponent.getGSVoiceModule
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GSVoiceSearchRoomActivityTest {

    /** Finds the room whose number was asked for, as the voice processor does. */
    class SearchProcessor : MviProcessor() {
        override fun buildConnections(builder: ConnectionsBuilder) {
            builder.connect(GSVoiceAction.SearchRoomAction::class.java, ObservableTransformer<GSVoiceAction.SearchRoomAction, SearchResult> { actions ->
                actions.flatMap { action ->
                    if (action.keyword == "1234")
                        Observable.just<SearchResult>(SearchResult.Status.Loading,
                            SearchResult.Status.Success(listOf(GSVoice.SearchRoom(88L, "r88", 0, "", "night room"))))
                    else Observable.just<SearchResult>(SearchResult.Status.Error(IllegalStateException("no such room")))
                }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        Fresco.shutDown()
    }

    @Test
    fun searchingARoomNumberShowsTheRoomFoundAndAMissShowsNothing() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(getGSVoiceModule(), module { single<MviProcessor> { SearchProcessor() } })
        }
        val screen = Robolectric.buildActivity(GSVoiceSearchRoomActivity::class.java).create().resume().get()
        val field = screen.findViewById<EditText>(R.id.et_content)

        field.setText("1234")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.content_container).visibility)
        assertEquals("night room", screen.findViewById<TextView>(R.id.tv_name).text.toString())

        field.setText("999")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        ShadowLooper.idleMainLooper()
        assertEquals("", field.text.toString())
    }
}
