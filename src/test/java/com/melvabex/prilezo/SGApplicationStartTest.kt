package com.melvabex.prilezo

import org.robolectric.RuntimeEnvironment
import app.socialgame.service.SGAppServiceImpl
import com.alibaba.android.arouter.launcher.ARouter
import com.melvabex.gscommoncomponent.service.SGAppService
import com.melvabex.web.view.SGWebViewModel
import app.service.ServiceLocator
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class SGApplicationStartTest {

    @After
    fun tearDown() {
        stopKoin()
        // a new process start: the app registers its services again
        ServiceLocator.getInstance().clear()
    }

    @Test
    fun startsKoinAndTheAppServiceThroughARouter() {
        assertTrue(RuntimeEnvironment.getApplication() is SGApplication)
        assertTrue(GlobalContext.get().get<SGWebViewModel>() is SGWebViewModel)
        assertTrue(ARouter.getInstance().navigation(SGAppService::class.java) is SGAppServiceImpl)
    }
}
