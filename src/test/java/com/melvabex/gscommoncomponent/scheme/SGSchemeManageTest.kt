/*
 * Records which SGJumpService methods SGSchemeManage calls for each link by registering a dynamic
 * proxy of that interface in Koin. The proxy logs the method name plus every argument after the
 * first, so each call becomes a list such as [openUserBag, 3, 0]. Koin is started before each test
 * and stopped after it. The tests cover sg and path links with query values, web links with and
 * without nav_hide, links missing required values, and which links isGoMain sends through the main
 * screen first.
 */
package com.melvabex.gscommoncomponent.scheme

import android.net.Uri
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.service.SGJumpService
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Deep links: which screen SGSchemeManage asks the navigator for. */
@RunWith(RobolectricTestRunner::class)
class SGSchemeManageTest {

    private val calls = mutableListOf<List<Any?>>()

    @Before
    fun setUp() {
        // The first argument is dropped, so each recorded list holds only the method name and the
        // values the link supplied.
        val navigator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SGJumpService::class.java)) { _, m, args ->
            calls += listOf(m.name) + (args?.drop(1) ?: emptyList())
            null
        } as SGJumpService
        startKoin { modules(module { single { navigator } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun linksOpenTheMallTheBagTheChatAndWebPages() {
        val context = RuntimeEnvironment.getApplication()
        // Query values arrive as numbers: tab=2, nav_hide=1 and item_id=9 become openShoppingMall
        // with 2, 1 and 9.
        SGSchemeManage.execute(context, Uri.parse("sg://host.example/mall/shopping_mall?tab=2&nav_hide=1&item_id=9"))
        SGSchemeManage.start(context, "/mall/user_bag?tab=3&nav_hide=0")
        SGSchemeManage.start(context, "/im/chat?target_id=5&conversation_type=1&name=Ann&portrait=p.png")
        // A web link carrying nav_hide goes to openWebUrl with the whole url and the number 2,
        // while the next link, which has no nav_hide, goes to openWebActivity.
        SGSchemeManage.start(context, "https://h5.example/a?nav_hide=1")
        SGSchemeManage.start(context, "https://h5.example/b")
        // a bag link without tab and nav_hide opens nothing
        SGSchemeManage.start(context, "/mall/user_bag")

        assertEquals(listOf("openShoppingMall", 2, 1, 9), calls[0])
        assertEquals(listOf("openUserBag", 3, 0), calls[1])
        // The chat call's argument is a ChatComeParams built from the query, and target_id=5 comes
        // back as the Long 5.
        val chat = calls[2][1] as ChatComeParams
        assertEquals("openChat", calls[2][0])
        assertEquals(5L, chat.targetId)
        assertEquals(listOf("openWebUrl", "https://h5.example/a?nav_hide=1", 2), calls[3])
        assertEquals(listOf("openWebActivity", "https://h5.example/b"), calls[4])
        // Six links give five calls because the bare bag link made none.
        assertEquals(5, calls.size)
    }

    @Test
    fun aChatLinkWithoutNameOrPortraitOpensNothing() {
        SGSchemeManage.start(RuntimeEnvironment.getApplication(), "/im/chat?target_id=5&conversation_type=1")
        assertEquals(0, calls.size)
    }

    @Test
    fun onlyGameLinksGoThroughTheMainScreenFirst() {
        // Of these three links, only the sg link to the wolf game path returns true: the same path
        // over https and a different sg path both return false.
        assertTrue(SGSchemeManage.isGoMain(null, Uri.parse("sg://host.example/wolf/game?room=1")))
        assertFalse(SGSchemeManage.isGoMain(null, Uri.parse("https://h5.example/wolf/game")))
        assertFalse(SGSchemeManage.isGoMain(null, Uri.parse("sg://host.example/mall/user_bag")))
    }
}
