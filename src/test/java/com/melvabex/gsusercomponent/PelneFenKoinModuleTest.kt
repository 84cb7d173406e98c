/*
 * Checks two MVI view models without any screen: GSHomePageViewModel's mapping from intent to
 * action, and the static REDUCER of it and of PelneFenViewModel. Each reducer step is applied to
 * the state the previous step returned, so the order of the results matters. The home-page chain
 * goes from one guide result to another, then to a failure, then to a follow result.
 */
package com.melvabex.gsusercomponent

import app.mall.result.ActionResults
import app.mall.result.GuardStatusResults
import app.tracking.PelneFenIntent
import app.user.effect.PelneFenViewModel
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gsusercomponent.view.PelneFenViewState
import com.melvabex.gsusercomponent.view.homepage.GSHomePageViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PelneFenKoinModuleTest {

    @Test
    fun theHomePageMapsItsIntentsAndKeepsEachGuideApart() {
        val vm = GSHomePageViewModel()
        // The guard load and the name load build one action, told apart by the last flag.
        assertEquals(PelneFenAction.ProfileName(7L, "gift", 1), vm.actionFromIntent(PelneFenIntent.GuardLoadIntent(7L, "gift")))
        // The name load carries an empty string and 0 where the guard load carries its argument
        // and 1; equality of the action objects checks every field.
        assertEquals(PelneFenAction.ProfileName(7L, "", 0), vm.actionFromIntent(PelneFenIntent.ProfileNameIntent(7L)))

        val reducer = GSHomePageViewModel.REDUCER
        val start = PelneFenViewState.initial()
        // Guide types "4" and "5" set different effect states and flags; the second step starts
        // from the first step's state.
        val sh = reducer.apply(start, GuardStatusResults.GuideResults.GuideDataResult(true, "4"))
        assertEquals(PelneFenViewState.EffectState.ShGuideData, sh.effectState)
        assertTrue(sh.data.isShGuideData)
        val follow = reducer.apply(sh, GuardStatusResults.GuideResults.GuideDataResult(true, "5"))
        assertEquals(PelneFenViewState.EffectState.FollowGuideData, follow.effectState)
        assertTrue(follow.data.isFollowGuideData)

        val failed = reducer.apply(follow, ActionResults.GoResults.GoImFailedResult(IllegalStateException("offline")))
        assertEquals(PelneFenViewState.EffectState.ShowLoadingError, failed.effectState)
        assertEquals("offline", failed.data.errorMessage)
        // A GoImResult with status 1 sets isFollow even when applied to the failure state.
        assertTrue(reducer.apply(failed, ActionResults.GoResults.GoImResult("", "", 0, status = 1)).data.isFollow)
    }

    @Test
    fun theMeTabOnlyTakesTheLoverGuide() {
        val reducer = PelneFenViewModel.REDUCER
        val start = PelneFenViewState.default()
        // The me tab reducer maps guide type "6" to LoverGuideData and sets mBtnInLoverType.
        val lover = reducer.apply(start, GuardStatusResults.GuideResults.GuideDataResult(true, "6"))
        assertEquals(PelneFenViewState.EffectState.LoverGuideData, lover.effectState)
        assertTrue(lover.data.mBtnInLoverType)
        // A guide result of another type returns a state equal to its input, so the me tab ignores
        // it.
        assertEquals(lover, reducer.apply(lover, GuardStatusResults.GuideResults.GuideDataResult(false, "4")))
    }
}
