package com.melvabex.gs.family

import app.mall.result.FamilyResults
import com.melvabex.gs.family.view.create.GSCreateFamilyViewModel
import com.melvabex.gs.family.view.create.GSCreateFamilyViewState
import com.melvabex.gs.repository.data.common.SGFamilyConfig
import com.melvabex.gs.repository.middleware.result.GSFamilyResult as CreateFamilyResults
import com.melvabex.gscommoncomponent.api.GSRuntimeException
import com.obronix.common.baselibcomponent.http.NvwaError
import family.config.GSFamilyIntent
import family.manage.tab.GSApplicationViewModel
import com.app.gs.repository.middleware.action.GSFamilyAction.LoadFamilyInfoDataAction as FamilyListAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class GSFamilyViewModelsTest {

    @Test
    fun createShowsThePriceAndKeepsTheServerErrorCode() {
        val reducer = GSCreateFamilyViewModel.reducer
        val start = GSCreateFamilyViewState.initial()

        val priced = reducer.apply(start, FamilyResults.FamilyConfigResult.Success(SGFamilyConfig(SGFamilyConfig.Expend(800, 1000, "8折"))))
        assertEquals(GSCreateFamilyViewState.EffectState.INITPRICE, priced.effect())
        assertEquals(800, priced.priceData().price())
        assertEquals(1000, priced.priceData().originalPrice())

        // 50002 (too few coins) is what sends the user to recharge.
        val poor = reducer.apply(priced, CreateFamilyResults.CreateFamilyResult.Failure(GSRuntimeException("余额不足", NvwaError(50002, "余额不足"))))
        assertEquals(GSCreateFamilyViewState.EffectState.ShowLoadingError, poor.effectState)
        assertEquals(50002, poor.info.code)
        // Any other error carries no code.
        val other = reducer.apply(priced, CreateFamilyResults.CreateFamilyResult.Failure(IllegalStateException("x")))
        assertEquals(0, other.info.code)
        assertNull(other.info.message)

        val created = reducer.apply(poor, CreateFamilyResults.CreateFamilyResult.Success(42L))
        assertEquals(GSCreateFamilyViewState.EffectState.CREATESUCCESS, created.effectState)
        assertEquals(42L, created.info.familyId)
    }

    @Test
    fun applicationsPageByTwenty() {
        val vm = GSApplicationViewModel()
        assertEquals(FamilyListAction(1, 9L, 2, offset = 0, size = 20), vm.actionFromIntent(GSFamilyIntent.LoadFamilyIntent(9L)))
        assertEquals(FamilyListAction(3, 9L, 2, offset = 40, size = 20), vm.actionFromIntent(GSFamilyIntent.LoadMoreIntent(9L, 2)))
        assertNull(vm.actionFromIntent(GSFamilyIntent.RefreshIntent))
    }
}
