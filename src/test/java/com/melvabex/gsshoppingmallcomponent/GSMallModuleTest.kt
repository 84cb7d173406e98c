package com.melvabex.gsshoppingmallcomponent

import app.mall.intent.GSMallIntent
import app.mall.viewmodel.GSShoppingMallViewModel
import app.service.ServiceLocator
import app.shopping.bag.PelneFenBagViewModel
import app.shopping.goodsdetail.GoodsDeatilViewModel
import app.mall.repository.MallDataSource
import app.mall.repository.MallRepository
import com.melvabex.gs.repository.GSMallProcessorFactory
import com.melvabex.gs.repository.MallApiDefinition
import com.melvabex.gs.repository.MallRemoteDataSourceDefinition
import com.melvabex.gs.repository.MallRepositoryDefinition
import com.melvabex.gs.repository.StubMallDataSourceDefinition
import com.melvabex.gs.repository.data.mall.GSMall
import com.melvabex.gs.repository.middleware.GSMallProcessor
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.gs.repository.mvi.send
import com.melvabex.gs.repository.source.api.GSMallApi
import com.melvabex.gsshoppingmallcomponent.view.GSMallViewState
import com.melvabex.gsshoppingmallcomponent.view.bag.PelneFenBagViewState
import com.melvabex.gsshoppingmallcomponent.view.dialogfragment.GoodsDeatilViewState
import com.obronix.common.atom.api.AtomService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import standin.server.AppServer
import standin.server.AppServerRule
import standin.server.processorOf
import standin.server.startOnServer

/**
 * The mall's view models from GSMallModule, through GSMallProcessor, MallRepository and
 * GSMallRemoteDataSource, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class GSMallModuleTest {

    @get:Rule
    val sdk = AppServerRule()
    private val server: AppServer get() = sdk.server
    private var uid = 0L

    @Before
    fun setUp() {
        uid = server.store().newUser()["uid"] as Long
        ServiceLocator.getInstance().services[AtomService::class.java] = AtomService { "uid=$uid" }
        startOnServer(getGSMallModule()) {
            single<GSMallApi> { MallApiDefinition(this, it) }
            factory<MallDataSource>(named("mall_local"), definition = StubMallDataSourceDefinition)
            factory<MallDataSource>(named("mall_remote")) { MallRemoteDataSourceDefinition(this, it) }
            single<MallRepository> { MallRepositoryDefinition(this, it) }
            factory<GSMallProcessor> { GSMallProcessorFactory(this, it) }
            single<MviProcessor> {
                val mall = get<GSMallProcessor>()
                processorOf { mall.connections(it) }
            }
        }
    }

    @Test
    fun theMallLoadsItsGoodsAndBuysUntilTheCoinsRunShort() {
        server.store().table("coins")[uid.toString()] = 150F
        val vm = KoinJavaComponent.get(GSShoppingMallViewModel::class.java)

        val loaded = send(vm, GSMallIntent.Load(1)) { it.viewData.mallData != null }
        val mall = loaded.viewData.mallData!!
        assertEquals(150F, mall.num)
        assertEquals(GSMall.TabTitle("头像框"), mall.list[0])
        assertEquals(listOf(101L, 102L), mall.list.filterIsInstance<GSMall.ShoppingMall>().map { it.goodsId })

        val bought = send(vm, GSMallIntent.BuyGoodsIntent(101, 1, 1, 100F, 7 * 24 * 3600L, true)) {
            it.effectState == GSMallViewState.EffectState.BuyGoods
        }
        assertEquals(0, bought.viewData.buyGoodsData!!.code)
        assertEquals(50F, bought.viewData.buyGoodsData!!.num)
        // the first purchase with the tip shown turns the tip off, and the mall data takes it over
        assertFalse(bought.viewData.mallData!!.buyTipState)

        val short = send(vm, GSMallIntent.BuyGoodsIntent(102, 1, 1, 100F, 7 * 24 * 3600L, false)) {
            it.effectState == GSMallViewState.EffectState.BuyGoods && it.viewData.buyGoodsData!!.code != 0
        }
        // 50002 is the code the mall tabs answer with the top-up dialog
        assertEquals(50002, short.viewData.buyGoodsData!!.code)
        assertEquals("余额不足", short.viewData.buyGoodsData!!.tip)
    }

    @Test
    fun theBagShowsWhatWasBoughtAndTheDetailDialogWearsAndGivesIt() {
        server.store().table("coins")[uid.toString()] = 1000F
        val friend = server.store().newUser()["uid"] as Long
        val mall = KoinJavaComponent.get(GSShoppingMallViewModel::class.java)
        send(mall, GSMallIntent.BuyGoodsIntent(401, 4, 1, 100F, 7 * 24 * 3600L, false)) {
            it.effectState == GSMallViewState.EffectState.BuyGoods
        }

        val bag = send(KoinJavaComponent.get(PelneFenBagViewModel::class.java), GSMallIntent.LoadBag("bag_ring", 4)) {
            it.effectState == PelneFenBagViewState.EffectState.SUCCESS
        }
        val ring = bag.data.ringData!!.filterIsInstance<GSMall.ShoppingMall>().single()
        assertEquals(401L, ring.goodsId)

        val detail = KoinJavaComponent.get(GoodsDeatilViewModel::class.java)
        val worn = send(detail, GSMallIntent.GoodEquipAndRemoveIntent(ring.id, ring.propId, "dress")) {
            it.effectState == GoodsDeatilViewState.EffectState.SUCCESS
        }
        assertEquals("dress", worn.data.dressRemove!!.action)

        val sent = send(detail, GSMallIntent.SendRingIntent(ring.id, ring.propId, uid, friend)) {
            it.effectState == GoodsDeatilViewState.EffectState.Send
        }
        assertEquals(emptyList<GSMall>(), sent.data.sendData!!.filterIsInstance<GSMall.ShoppingMall>())

        // a ring the caller no longer owns can't be given again
        val again = send(detail, GSMallIntent.SendRingIntent(ring.id, ring.propId, uid, friend)) {
            it.effectState == GoodsDeatilViewState.EffectState.ShowLoadingError
        }
        assertEquals("未拥有该戒指", again.data.errorMsg)
    }
}
