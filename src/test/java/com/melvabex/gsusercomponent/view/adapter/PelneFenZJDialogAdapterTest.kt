/*
 * Binds one PelneFen.Record through the real adapter without an activity. row() creates a view
 * holder under a bare FrameLayout, binds position 0, and returns the texts of four views keyed by
 * id. Each test then checks how the rate string is split between the number view and the suffix
 * view.
 */
package com.melvabex.gsusercomponent.view.adapter

import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gsusercomponent.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A game record row shows the game, its wins and the win rate; a rate of 0% shows as "-".
 */
@RunWith(RobolectricTestRunner::class)
class PelneFenZJDialogAdapterTest {

    private fun row(record: PelneFen.Record): Map<Int, String> {
        // Fresco is set up before the adapter creates any holder.
        Fresco.initialize(RuntimeEnvironment.getApplication())
        val adapter = PelneFenZJDialogAdapter()
        adapter.replaceAll(listOf(record))
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        // Each id maps to its view's text; a layout without one of these ids would fail here.
        return listOf(R.id.tv_name, R.id.tv_game_max_win, R.id.tv_game_win_percent, R.id.tv_game_win_percent_end)
            .associateWith { holder.itemView.findViewById<TextView>(it).text.toString() }
    }

    @Test
    fun aRecordShowsItsWinsAndRate() {
        val shown = row(PelneFen.Record("狼人杀", "http://g/1.png", 20, 7, "35%"))
        assertEquals("狼人杀", shown[R.id.tv_name])
        assertEquals("7", shown[R.id.tv_game_max_win])
        // The "35%" rate is split into 35 in one view and % in the end view.
        assertEquals("35", shown[R.id.tv_game_win_percent])
        assertEquals("%", shown[R.id.tv_game_win_percent_end])
    }

    @Test
    fun aZeroRateShowsADash() {
        val shown = row(PelneFen.Record("谁是卧底", "http://g/2.png", 3, 0, "0%"))
        // A 0% rate shows a dash with an empty suffix instead of 0 and %.
        assertEquals("-", shown[R.id.tv_game_win_percent])
        assertEquals("", shown[R.id.tv_game_win_percent_end])
    }

    @Test
    fun aFractionalRateIsShown() {
        val shown = row(PelneFen.Record("狼人杀", "http://g/1.png", 8, 1, "12.5%"))
        // Decimals are kept: "12.5%" splits into 12.5 and %.
        assertEquals("12.5", shown[R.id.tv_game_win_percent])
        assertEquals("%", shown[R.id.tv_game_win_percent_end])
    }
}
