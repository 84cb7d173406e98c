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
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.gs.repository.data.voice.GSVoiceSocket
import com.melvabex.gsgiftcomponent.view.GiftModelView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.alibaba.android.arouter.launcher.ARouter
import retrofit2.Retrofit
import standin.server.awaitMain

/**
 * The gift panels (single chat, and the room's board with its seats): the single-chat panel shows the server's gift wall, sends the chosen gift to the chat's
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
        // the panel opens the recharge page by its route when the coins are short
        ARouter.init(RuntimeEnvironment.getApplication())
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

    private fun <T : View> ViewGroup.find(type: Class<T>): List<T> =
        (0 until childCount).map { getChildAt(it) }.flatMap {
            (if (type.isInstance(it)) listOf(type.cast(it)!!) else emptyList()) + ((it as? ViewGroup)?.find(type) ?: emptyList())
        }

    private fun idleUntil(done: () -> Boolean) {
        if (!awaitMain(800) { done() }) throw AssertionError("timed out")
    }

    private val sent = mutableListOf<Boolean>()

    /** Opens the panel for a chat with a new user; returns the panel once its gifts and balance show. */
    private fun openPanel(balance: String): ViewGroup {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val friend = sdk.server.store().newUser()["uid"] as Long
        GiftPanelDialog.showDialog(activity, ChatComeParams(friend, 1, "friend", "")) { sent.add(it) }
        val panel = ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup
        idleUntil { panel.find(GiftCellView::class.java).isNotEmpty() && panel.findViewById<TextView>(R.id.txtMoneyAccount).text == balance }
        return panel
    }

    @Test
    fun sendingTheChosenGiftSpendsTheSendersCoins() {
        val panel = openPanel("100")
        val balance = panel.findViewById<TextView>(R.id.txtMoneyAccount)

        val rose = panel.find(GiftCellView::class.java).first()
        assertEquals("玫瑰", rose.findViewById<TextView>(R.id.txtGiftName).text)
        rose.performClick()
        panel.findViewById<TextView>(R.id.txtSend).performClick()

        idleUntil { sent.isNotEmpty() }
        assertEquals(90L, (sdk.server.store().table("coins")[me.toString()] as Number).toLong())
        assertEquals("90", balance.text)
    }

    @Test
    fun aGiftDearerThanTheBalanceIsNotSent() {
        PelneFenSdk.getInstance().pelneFenCenterLiveData.value!!.gsBusinessInfo!!.financial!!.gold = 5F
        val panel = openPanel("5")
        panel.findViewById<TextView>(R.id.txtSend).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("当前余额不足", ShadowToast.getTextOfLatestToast())
        assertEquals(100L, (sdk.server.store().table("coins")[me.toString()] as Number).toLong())
        assertEquals(emptyList<Boolean>(), sent)
    }

    @Test
    fun theRoomsGiftBoardSendsToTheSeatChosen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val first = sdk.server.store().newUser()["uid"] as Long
        val second = sdk.server.store().newUser()["uid"] as Long
        val board = GiftModelView(activity)
        activity.setContentView(board)
        board.setImType(3)
        board.initView()
        board.show(true, 1, listOf(GSVoiceSocket.GiftUser(1, false, first, "owner", "", "", 0),
            GSVoiceSocket.GiftUser(0, false, second, "guest", "", "", 2)))
        val members = board.findViewById<RecyclerView>(R.id.rv_member)
        idleUntil { members.childCount == 2 && board.findViewById<TextView>(R.id.txtMoneyAccount).text == "100" }

        members.getChildAt(1).findViewById<View>(R.id.root_view).performClick()
        board.findViewById<TextView>(R.id.txtSend).performClick()

        val received = sdk.server.store().table("gifts_received")
        idleUntil { received.containsKey(second.toString()) }
        assertEquals(listOf(2L), received[second.toString()])
        assertEquals(null, received[first.toString()])
    }
}
