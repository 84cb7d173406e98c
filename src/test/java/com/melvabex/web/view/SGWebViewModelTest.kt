/*
 * Robolectric test of SGWebViewModel in both directions: a LoadUrlIntent becomes a GetWebUrlAction
 * with the same path and number, and the static reducer turns a URL success into a LoadUrl effect
 * holding that URL.
 */
package com.melvabex.web.view

import app.gift.action.GSWebAction
import app.mall.result.GSWebResult
import com.melvabex.web.SGWebIntent
import com.melvabex.web.SGWebViewState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SGWebViewModelTest {

    @Test
    fun pageIntentsBecomeWebActionsAndResultsBecomeEffects() {
        val model = SGWebViewModel()
        assertEquals(GSWebAction.GetWebUrlAction("h5/rank.html", 2),
            model.actionFromIntent(SGWebIntent.LoadUrlIntent("h5/rank.html", 2)))

        val loaded = SGWebViewModel.reducer.apply(SGWebViewState(), GSWebResult.GetWebUrlResult.Success("file:///android_asset/h5/rank.html"))
        assertEquals(SGWebViewState.EffectState.LoadUrl, loaded.effectState)
        assertEquals("file:///android_asset/h5/rank.html", loaded.data.url)

        // The failure is reduced on top of the loaded state, which is why the earlier URL is still
        // expected afterwards while the leaderboard data becomes JSON with dm_error -1.
        val failed = SGWebViewModel.reducer.apply(loaded, GSWebResult.LoadWebDataResult.Failure(RuntimeException("timeout")))
        assertEquals(SGWebViewState.EffectState.LeaderBoardError, failed.effectState)
        assertEquals(-1, JSONObject(failed.data.leaderBoardData).getInt("dm_error"))
        assertEquals("file:///android_asset/h5/rank.html", failed.data.url)
    }
}
