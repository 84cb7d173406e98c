/*
 * Drives the add-buddy dialog through its send button and checks what reaches the callback. With
 * nothing typed it sends a default greeting, otherwise the typed text, and each is paired with the
 * params the dialog was created with. It also checks that input stops at twenty characters and
 * that the counter shows the current length out of twenty.
 */
package com.melvabex.gscommoncomponent.dialog

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.melvabex.gscommoncomponent.R
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GSHomeIMAddBuddyDialogTest {

    @Test
    fun theRequestCarriesTheTypedGreetingCappedAtTwentyCharacters() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sent = mutableListOf<Pair<String, ChatComeParams?>>()
        val params = ChatComeParams(42L, 1, "Ann", "p.png")
        val dialog = GSHomeIMAddBuddyDialog.newInstance(params, "")
        dialog.callBack = object : IGSHomeIMAddBuddyDialog {
            override fun addBuddy(content: String, params: ChatComeParams?) {
                sent += content to params
            }

            override fun cancel() {}
        }
        dialog.showAllowingStateLoss(activity.supportFragmentManager, "GSHomeIMAddBuddyDialog")
        // Runs the pending fragment transaction so the dialog's view exists before requireView is
        // called.
        ShadowLooper.idleMainLooper()

        val root = dialog.requireView()
        val input = root.findViewById<EditText>(R.id.et_content)
        // Clicked before any text is typed, so the first entry in sent is the dialog's default
        // greeting.
        root.findViewById<TextView>(R.id.btn_send).performClick()
        input.setText("hi there")
        root.findViewById<TextView>(R.id.btn_send).performClick()
        // Twenty-one characters are over the limit: the assertions show the field keeps "hi there"
        // and the counter reads 8/20, the length of that text.
        input.setText("x".repeat(21))

        assertEquals(listOf("你好~交个朋友呀~" to params, "hi there" to params), sent)
        assertEquals("hi there", input.text.toString())
        assertEquals("8/20", root.findViewById<TextView>(R.id.tv_size).text.toString())
    }
}
