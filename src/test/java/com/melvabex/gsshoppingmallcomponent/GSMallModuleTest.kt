/*
 * Drives the mall view models from Koin through their intents against the server held by
 * AppServerRule, and checks one dialog lifecycle case under Robolectric. The first test seeds two
 * users and a coin balance, signs one in, and gives PelneFenSdk the same uid. It then buys, loads
 * the bag, sends the ring and sends it again. Each step blocks in send until the view state
 * reaches the named effect state, so the steps must run in this order. The second test shows the
 * detail sheet in a fresh activity and recreates that activity.
 */
package com.melvabex.gsshoppingmallcomponent

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.mall.intent.GSMallIntent
import app.mall.viewmodel.GSShoppingMallViewModel
import app.shopping.bag.PelneFenBagViewModel
import app.shopping.goodsdetail.GoodsDeatilViewModel
import com.melvabex.gs.repository.data.mall.GSMall
import com.melvabex.gs.repository.mvi.send
import com.melvabex.gsshoppingmallcomponent.view.GSMallViewState
import com.melvabex.gsshoppingmallcomponent.view.bag.PelneFenBagViewState
import com.melvabex.gsshoppingmallcomponent.view.dialogfragment.GoodsDeatilDialogFragment
import com.melvabex.gsshoppingmallcomponent.view.dialogfragment.GoodsDeatilViewState
import com.melvabex.gscommoncomponent.routerparam.GoodsDeatilParams
import com.melvabex.prilezo.SGApplication
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.AppServerRule

/**
 * A bought ring is given from the bag's detail dialog (view models from GSMallModule, through the
 * app's GSProcessor, MallRepository and GSMallRemoteDataSource), and cannot be given twice.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSMallModuleTest {

    @get:Rule
    val sdk = AppServerRule()

    @Test
    fun aBoughtRingIsGivenFromTheBagOnce() {
        val uid = sdk.server.store().newUser()["uid"] as Long
        val friend = sdk.server.store().newUser()["uid"] as Long
        // Seeds 1000 coins so the 100-coin purchase below can be paid; the coins table is keyed by
        // the uid as a string.
        sdk.server.store().table("coins")[uid.toString()] = 1000F
        sdk.signIn(uid.toInt())
        // The SDK's user gets the same uid as the signed-in server session, so client and server
        // refer to one buyer.
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { this.uid = uid })
        val mall = KoinJavaComponent.get(GSShoppingMallViewModel::class.java)
        // send dispatches the intent and returns the first state the predicate accepts; waiting
        // for BuyGoods makes the purchase finish before the bag is loaded.
        send(mall, GSMallIntent.BuyGoodsIntent(401, 4, 1, 100F, 7 * 24 * 3600L, false)) {
            it.effectState == GSMallViewState.EffectState.BuyGoods
        }

        val bag = send(KoinJavaComponent.get(PelneFenBagViewModel::class.java), GSMallIntent.LoadBag("bag_ring", 4)) {
            it.effectState == PelneFenBagViewState.EffectState.SUCCESS
        }
        // single() fails the test unless exactly one ShoppingMall entry is in the ring data, so
        // the bag must hold only the ring bought above.
        val ring = bag.data.ringData!!.filterIsInstance<GSMall.ShoppingMall>().single()
        assertEquals(401L, ring.goodsId)

        val detail = KoinJavaComponent.get(GoodsDeatilViewModel::class.java)
        // The ring is sent by its bag entry id and prop id from the buyer to the friend; the same
        // detail view model is reused for the second attempt.
        val sent = send(detail, GSMallIntent.SendRingIntent(ring.id, ring.propId, uid, friend)) {
            it.effectState == GoodsDeatilViewState.EffectState.Send
        }
        // The state reached on Send carries no ShoppingMall entries in sendData.
        assertEquals(emptyList<GSMall>(), sent.data.sendData!!.filterIsInstance<GSMall.ShoppingMall>())

        // a ring the caller no longer owns can't be given again
        val again = send(detail, GSMallIntent.SendRingIntent(ring.id, ring.propId, uid, friend)) {
            // The repeat must end in ShowLoadingError rather than Send, with its message in
            // data.errorMsg.
            it.effectState == GoodsDeatilViewState.EffectState.ShowLoadingError
        }
        assertEquals("未拥有该戒指", again.data.errorMsg)
    }

    @Test
    fun aDetailSheetOpenWhenTheScreenIsRecreatedIsClosed() {
        // setup() moves the activity through create, start and resume, so its fragment manager can
        // host the dialog.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        GoodsDeatilDialogFragment.show(controller.get().supportFragmentManager, GoodsDeatilParams(title = "星戒", type = GoodsDeatilParams.TYPE.UNUSED)) { _, _ -> }
        // Idling the main looper lets the show transaction commit before the activity is
        // recreated.
        shadowOf(Looper.getMainLooper()).idle()
        // recreate() destroys and rebuilds the activity; the check then runs against the new
        // activity's fragment manager and expects no fragment under the GoodsDeatilDialogFragment
        // tag.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, controller.get().supportFragmentManager.findFragmentByTag("GoodsDeatilDialogFragment"))
    }
}
