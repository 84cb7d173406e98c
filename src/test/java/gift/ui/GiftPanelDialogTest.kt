package gift.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.gift.repository.GiftRepository
import app.gift.repository.GiftRepository2
import app.service.ServiceLocator
import app.user.source.PelneFenRepository
import app.user.source.local.PelneFenLocalDataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gs.repository.GiftApiDefinition
import com.melvabex.gs.repository.GiftLocalDataSourceDefinition
import com.melvabex.gs.repository.GiftRemoteDataSourceDefinition
import com.melvabex.gs.repository.GiftRepository2Definition
import com.melvabex.gs.repository.RetrofitDefinition
import com.melvabex.gscommoncomponent.getGSCommonModule
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.GSBusinessInfo
import com.melvabex.gscommoncomponent.user.entity.PelneFenCenterInfo
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gsgiftcomponent.R
import com.obronix.common.atom.api.AtomService
import com.wellara.queqiao.livewidget.gift.view.GiftCellView
import game.social.api.GiftApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import retrofit2.Retrofit

/**
 * The single-chat gift panel: it shows the server's gift wall, sends the chosen gift to the chat's
 * user through the gift repository and shows the balance the server answers.
 */
@RunWith(RobolectricTestRunner::class)
class GiftPanelDialogTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    private var me = 0L

    @Before
    fun setUp() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        if (!ServiceLocator.getInstance().services.containsKey(AtomService::class.java)) {
            ServiceLocator.getInstance().register(AtomService::class.java, AtomService { "" })
        }
        me = sdk.server.store().newUser()["uid"] as Long
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = me })
        // the balance the user pages got from the server's centre info
        PelneFenSdk.getInstance().pelneFenCenterLiveData.value = PelneFenCenterInfo().apply {
            gsBusinessInfo = GSBusinessInfo().apply { financial = GSBusinessInfo.FinancialEntity().apply { gold = 100F } }
        }
        sdk.server.store().table("coins")[me.toString()] = 100L
        sdk.server.store().table("gifts")["2"] = mapOf("id" to 2L, "name" to "玫瑰", "currency_num" to 10,
            "receiver_exp" to 1, "gift_type" to 0, "icons" to listOf(mapOf("url_3x" to "https://img.example/2.png")))
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(getGSCommonModule(), module {
                single<Retrofit> { RetrofitDefinition(this, it) }
                single<GiftApi> { GiftApiDefinition(this, it) }
                factory<GiftRepository>(named("gift_local")) { GiftLocalDataSourceDefinition(this, it) }
                factory<GiftRepository>(named("gift_remote")) { GiftRemoteDataSourceDefinition(this, it) }
                single<GiftRepository2> { GiftRepository2Definition(this, it) }
                // the user's remote source is not written yet: the user's info comes from what the app keeps
                single { PelneFenLocalDataSource(PelneFenSdk.getInstance()).let { PelneFenRepository(PelneFenSdk.getInstance(), it, it) } }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        PelneFenSdk.getInstance().clearUserModel()
    }

    private fun <T : View> ViewGroup.find(type: Class<T>): List<T> =
        (0 until childCount).map { getChildAt(it) }.flatMap {
            (if (type.isInstance(it)) listOf(type.cast(it)!!) else emptyList()) + ((it as? ViewGroup)?.find(type) ?: emptyList())
        }

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun sendingTheChosenGiftSpendsTheSendersCoins() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val friend = sdk.server.store().newUser()["uid"] as Long
        val sent = mutableListOf<Boolean>()
        GiftPanelDialog.showDialog(activity, ChatComeParams(friend, 1, "friend", "")) { sent.add(it) }
        val panel = ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup
        val balance = panel.findViewById<TextView>(R.id.txtMoneyAccount)
        idleUntil { panel.find(GiftCellView::class.java).isNotEmpty() && balance.text == "100" }

        val rose = panel.find(GiftCellView::class.java).first()
        assertEquals("玫瑰", rose.findViewById<TextView>(R.id.txtGiftName).text)
        rose.performClick()
        panel.findViewById<TextView>(R.id.txtSend).performClick()

        idleUntil { sent.isNotEmpty() }
        assertEquals(90L, (sdk.server.store().table("coins")[me.toString()] as Number).toLong())
        assertEquals("90", balance.text)
    }
}
