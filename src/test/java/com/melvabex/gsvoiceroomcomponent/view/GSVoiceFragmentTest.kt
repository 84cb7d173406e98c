package com.melvabex.gsvoiceroomcomponent.view

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.service.ServiceLocator
import app.voice.api.GSVoiceRepository
import app.voice.api.VoiceApi
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gs.repository.GSVoiceProcessorFactory
import com.melvabex.gs.repository.GSVoiceRepositoryDefinition
import com.melvabex.gs.repository.RetrofitDefinition
import com.melvabex.gs.repository.SchedulerProviderDefinition
import com.melvabex.gs.repository.VoiceApiLocalDefinition
import com.melvabex.gs.repository.VoiceApiRemoteDefinition
import com.melvabex.gs.repository.middleware.GSVoiceProcessor
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.gsvoiceroomcomponent.R
import com.melvabex.gsvoiceroomcomponent.getGSVoiceModule
import com.obronix.common.atom.api.AtomService
import game.social.api.GameFleetApi
import i.d0.b.c.rx.SchedulerProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import standin.server.AppServerRule

/**
 * The voice tab shows the server's public rooms and banners: GSVoiceFragment, its view model from
 * GSVoiceModule, GSVoiceProcessor, GSVoiceRepository and VoiceMessageRepository.
 */
@RunWith(RobolectricTestRunner::class)
class GSVoiceFragmentTest {

    @get:Rule
    val sdk = AppServerRule()

    @After
    fun tearDown() {
        stopKoin()
        Fresco.shutDown()
    }

    private fun room(title: String, private: Boolean = false) = mutableMapOf<String, Any>(
        "room_title" to title, "room_cover" to "", "user_count" to 3, "user_img_list" to listOf<String>(),
        "bg_color" to "#EEF0F7", "owner_uid" to 100001L, "room_pattern" to 0, "schema" to "", "is_private" to private)

    @Test
    fun theVoiceTabShowsTheServersBannerAndPublicRooms() {
        val rooms = sdk.server.store().table("voice_rooms")
        rooms["r01"] = room("夜聊")
        rooms["r02"] = room("私密", private = true)
        rooms["r03"] = room("开黑")
        sdk.server.store().table("voice_banners")["1"] = mapOf("img" to "", "schema" to "")
        sdk.awaitKey("SG_LIVE_GET_ROOM_LIST_V2")
        // the common parameters the API interceptor adds (AtomComponent is not started yet)
        ServiceLocator.getInstance().register(AtomService::class.java, AtomService { "" })
        Fresco.initialize(RuntimeEnvironment.getApplication())
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(getGSVoiceModule(), module {
                single<Retrofit> { RetrofitDefinition(this, it) }
                single<GameFleetApi> { get<Retrofit>().create(GameFleetApi::class.java) }
                single<SchedulerProvider> { SchedulerProviderDefinition(this, it) }
                factory<VoiceApi>(named("voice_remote")) { VoiceApiRemoteDefinition(this, it) }
                factory<VoiceApi>(named("voice_local")) { VoiceApiLocalDefinition(this, it) }
                single<GSVoiceRepository> { GSVoiceRepositoryDefinition(this, it) }
                factory<GSVoiceProcessor> { GSVoiceProcessorFactory(this, it) }
                single<MviProcessor> {
                    val voice = get<GSVoiceProcessor>()
                    object : MviProcessor() {
                        override fun buildConnections(builder: ConnectionsBuilder) = voice.connections(builder)
                    }
                }
            })
        }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, GSVoiceFragment()).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.recyclerView)

        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            if ((list.adapter?.itemCount ?: 0) > 0) break
            Thread.sleep(25)
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // the banner row, the two public rooms, the footer
        assertEquals(4, list.adapter!!.itemCount)
        assertEquals(listOf("夜聊", "开黑"), (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(R.id.room_title)?.text?.toString()
        })
    }
}
