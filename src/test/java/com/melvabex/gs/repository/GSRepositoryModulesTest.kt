package com.melvabex.gs.repository

import app.gift.action.GSMallAction
import app.mall.repository.MallRepository
import app.user.source.PelneFenRepository
import com.melvabex.gs.repository.data.mall.GSMall
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.prilezo.SGApplication
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.server.AppServerRule
import standin.server.awaitMain

/**
 * The repository modules as SGApplication loads them: the API module's Retrofit and API proxies
 * reach the server stand-in through a repository of the repository module.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSRepositoryModulesTest {

    @get:Rule
    val sdk = AppServerRule()

    @Test
    fun theMallRepositoryOfTheAppsModulesReadsTheServersGoods() {
        val uid = sdk.server.store().newUser()["uid"] as Long
        sdk.server.store().table("coins")[uid.toString()] = 70F
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { this.uid = uid })

        val mall = KoinJavaComponent.get(MallRepository::class.java).fetchCategory(GSMallAction.GetShoppingMallAction(1)).blockingGet()

        assertEquals(70F, mall.num)
        assertEquals(listOf(101L, 102L), mall.list.filterIsInstance<GSMall.ShoppingMall>().map { it.goodsId })
    }

    private fun <T> await(call: Single<T>): T {
        val answer = call.subscribeOn(Schedulers.io()).test()
        awaitMain { answer.valueCount() > 0 || answer.errorCount() > 0 }
        answer.assertNoErrors()
        return answer.values().single()
    }

    @Test
    fun theUserRepositorySignsInByPhoneAndReadsTheUsersCentreInfo() {
        val user = KoinJavaComponent.get(PelneFenRepository::class.java)
        val phone = "13800000001"

        assertEquals(true, await(user.getLoginCode(PelneFenAction.GetCode(phone, "", PelneFenAction.GetCodeState.LOGIN))))
        val signedIn = await(user.phoneLogin(PelneFenAction.LoginByPhoneAction(phone, sdk.server.store().codes[phone]!!)))
        sdk.server.store().users[signedIn.uid]!!["nick"] = "Ann"

        val me = await(user.getMyInfo(PelneFenAction.GetUserInfoAction)) as PelneFen.User
        assertEquals(signedIn.uid, me.uid)
        // the centre info stays with the SDK for the pages that observe it
        for (i in 0 until 400) {
            ShadowLooper.idleMainLooper()
            if (PelneFenSdk.getInstance().userCenterLiveData.value?.profile?.nick == "Ann") break
            Thread.sleep(25)
        }
        assertEquals("Ann", PelneFenSdk.getInstance().userCenterLiveData.value!!.profile!!.nick)
    }
}
