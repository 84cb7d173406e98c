/*
 * Boots the app under Robolectric with SGApplication and checks that start-up wired both lookups.
 * Koin's global context resolves SGWebViewModel, SGJumpService, LiveIntSource and IntObserver.
 * ARouter resolves SGAppService to SGAppServiceImpl. A value handed to the IntObserver must then
 * come out of the LiveIntSource's live status.
 */
package com.melvabex.prilezo

import org.robolectric.RuntimeEnvironment
import app.socialgame.service.SGAppServiceImpl
import com.alibaba.android.arouter.launcher.ARouter
import com.melvabex.gscommoncomponent.service.SGAppService
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.web.view.SGWebViewModel
import i.d0.d.nav.IntObserver
import i.d0.d.nav.LiveIntSource
import i.d0.d.nav.impl.RouterNavigatorImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.server.AppServerRule

@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class SGApplicationStartTest {

    @get:Rule
    val sdk = AppServerRule()

    @Test
    fun startsKoinAndTheAppServiceThroughARouter() {
        assertTrue(RuntimeEnvironment.getApplication() is SGApplication)
        assertTrue(GlobalContext.get().get<SGWebViewModel>() is SGWebViewModel)
        assertTrue(ARouter.getInstance().navigation(SGAppService::class.java) is SGAppServiceImpl)
        // the common module: callers of SGJumpService get the navigator, and the status is shared
        assertTrue(KoinJavaComponent.get(SGJumpService::class.java) is RouterNavigatorImpl)
        val seen = ArrayList<Int>()
        KoinJavaComponent.get(LiveIntSource::class.java).getLiveStatus().observeForever { seen.add(it) }
        KoinJavaComponent.get(IntObserver::class.java).onValue(3)
        // onValue may deliver the value through a post to the main looper, so the looper is
        // drained before the list is read; otherwise the observer might not have run yet.
        ShadowLooper.idleMainLooper()
        // Exactly one delivery of 3: a second copy of the value, or none, fails the check.
        assertEquals(listOf(3), seen)
    }
}
