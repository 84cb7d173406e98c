package com.melvabex.gscommoncomponent

import com.melvabex.gscommoncomponent.service.SGJumpService
import i.d0.d.nav.IntObserver
import i.d0.d.nav.LiveIntSource
import i.d0.d.nav.impl.RouterNavigatorImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The common module as SGApplication loads it: navigation and the shared status. */
@RunWith(RobolectricTestRunner::class)
class GSCommonModuleTest {

    @Before
    fun setUp() {
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(getGSCommonModule())
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun callersOfSGJumpServiceGetTheRouterNavigatorAndTheStatusIsShared() {
        assertTrue(KoinJavaComponent.get(SGJumpService::class.java) is RouterNavigatorImpl)

        val seen = ArrayList<Int>()
        KoinJavaComponent.get(LiveIntSource::class.java).getLiveStatus().observeForever { seen.add(it) }
        KoinJavaComponent.get(IntObserver::class.java).onValue(3)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(3), seen)
    }
}
