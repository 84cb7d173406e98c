/*
 * Checks that CheckTextView fills its title, subtitle and checked state from attributes. Toggling
 * the checked state shows or hides the mark image and swaps the text colours.
 */
package com.melvabex.gscommoncomponent.widget

import android.view.View
import com.melvabex.gscommoncomponent.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CheckTextViewTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun xmlAttributesFillTheTextsAndTheCheckedLook() {
        // Attributes built in code take the place of an inflated XML layout.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.titleText, "Wolf")
            .addAttribute(R.attr.subTitleText, "6 players")
            .addAttribute(R.attr.checked, "true")
            .build()
        val view = CheckTextView(context, attrs)

        assertEquals("Wolf", view.titleTextView.text.toString())
        assertEquals("6 players", view.subTitleTextView.text.toString())
        assertEquals(View.VISIBLE, view.markImage.visibility)
        // When checked, the title takes color_FC7D05.
        assertEquals(context.getColor(R.color.color_FC7D05), view.titleTextView.currentTextColor)
    }

    @Test
    fun uncheckingHidesTheMarkAndGreysTheTexts() {
        val view = CheckTextView(context)
        // Checking first and then unchecking shows that the unchecked look undoes a checked one,
        // not just that it is the default.
        view.setCheckedState(true)
        view.setCheckedState(false)

        assertEquals(View.GONE, view.markImage.visibility)
        assertEquals(context.getColor(R.color.color_565656), view.titleTextView.currentTextColor)
        // The subtitle gets its own grey, which differs from the title's.
        assertEquals(context.getColor(R.color.color_800F0F0F), view.subTitleTextView.currentTextColor)
    }
}
