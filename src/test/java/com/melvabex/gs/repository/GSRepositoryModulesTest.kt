package com.melvabex.gs.repository

import app.gift.action.GSMallAction
import app.mall.repository.MallRepository
import app.service.ServiceLocator
import com.melvabex.gs.repository.data.mall.GSMall
import com.melvabex.prilezo.SGApplication
import com.obronix.common.atom.api.AtomService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.AppServerRule

/**
 * The repository modules as SGApplication loads them: the API module's Retrofit and API proxies
 * reach the server stand-in through a repository of the repository module.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSRepositoryModulesTest {

    @get:Rule
    val sdk = AppServerRule()

    @After
    fun tearDown() {
        stopKoin()
        ServiceLocator.getInstance().clear()
    }

    @Test
    fun theMallRepositoryOfTheAppsModulesReadsTheServersGoods() {
        val uid = sdk.server.store().newUser()["uid"] as Long
        sdk.server.store().table("coins")[uid.toString()] = 70F
        ServiceLocator.getInstance().register(AtomService::class.java, AtomService { "uid=$uid" })

        val mall = KoinJavaComponent.get(MallRepository::class.java).fetchCategory(GSMallAction.GetShoppingMallAction(1)).blockingGet()

        assertEquals(70F, mall.num)
        assertEquals(listOf(101L, 102L), mall.list.filterIsInstance<GSMall.ShoppingMall>().map { it.goodsId })
    }
}
