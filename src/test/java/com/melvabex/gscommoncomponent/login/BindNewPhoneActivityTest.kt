/*
 * Walks the bind-phone flow across two activities while the server from AppServerRule answers. A
 * user and session are created in the server's store and put on PelneFenSdk. The intent fired by
 * the navigator's openBindPhone then builds BindNewPhoneActivity, and the intent that activity
 * starts next builds VerifyPhoneActivity. The store's codes map supplies the code sent to the
 * number, and its phones map shows which user the number ended up on.
 */
package com.melvabex.gscommoncomponent.login

import android.app.Activity
import android.widget.TextView
import com.melvabex.gscommoncomponent.R
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gscommoncomponent.widget.SeparatorPhoneEditView
import com.melvabex.gscommoncomponent.widget.VerifyEditText
import com.melvabex.prilezo.SGApplication
import i.d0.d.nav.RouterNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.AppServerRule
import standin.server.awaitMain

/**
 * Binding a first phone where the app asks for it (the navigator's /login/bind, as the guard page's
 * real-name dialog opens it): the number typed goes to the server for a code, the code screen
 * follows, and the code sent binds the number to the account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class BindNewPhoneActivityTest {

    @get:Rule
    val sdk = AppServerRule()

    @Test
    fun aFirstPhoneIsBoundWithTheCodeSentToIt() {
        sdk.awaitKey("USER_PHONE_BIND")
        val store = sdk.server.store()
        val uid = store.newUser()["uid"] as Long
        sdk.signIn(uid.toInt())
        val sid = store.newSession(uid)
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { this.uid = uid; this.sid = sid })

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        KoinJavaComponent.get(RouterNavigator::class.java).openBindPhone(host, "", sid, 1)
        // Robolectric does not launch started activities, so the intent that openBindPhone fired
        // from the host is taken and used to build the bind screen by hand.
        val bind = Robolectric.buildActivity(BindNewPhoneActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The session id passed to openBindPhone arrives on the bind screen as seqId.
        assertEquals(sid, bind.seqId)

        bind.findViewById<SeparatorPhoneEditView>(R.id.edit_phone).setText("13812345678")
        bind.findViewById<TextView>(R.id.btn_get_phone_code).performClick()
        var next: android.content.Intent? = null
        // Waits until the bind screen starts its next activity, which it does after the code
        // request is answered.
        assertTrue(awaitMain { next = shadowOf(bind).nextStartedActivity; next != null })
        assertEquals(VerifyPhoneActivity::class.java.name, next!!.component!!.className)
        // The bind screen finishes itself when it moves on to the code screen.
        assertTrue(bind.isFinishing)

        val verify = Robolectric.buildActivity(VerifyPhoneActivity::class.java, next).setup().get()
        // Typing the code is enough to submit it, since no button is clicked, and the screen
        // finishes once binding succeeds.
        verify.findViewById<VerifyEditText>(R.id.frag_verify_edit_code).setText(store.codes["13812345678"])
        assertTrue(awaitMain { verify.isFinishing })
        assertEquals(uid, store.phones["13812345678"])
        // The SDK's own user state shows the binding as well as the server's store.
        assertTrue(PelneFenSdk.getInstance().isPhoneBind)
    }
}
