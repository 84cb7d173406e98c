/*
 * Checks how GSApplicationViewModel maps intents to list actions with a page size of 20. A first
 * load for family 9 gives offset 0. A load-more for page 2 gives offset 40 (2 × 20). A refresh
 * gives no action.
 */
package com.melvabex.gs.family

import family.config.GSFamilyIntent
import family.manage.tab.GSApplicationViewModel
import com.app.gs.repository.middleware.action.GSFamilyAction.LoadFamilyInfoDataAction as FamilyListAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class GSFamilyViewModelsTest {

    @Test
    fun applicationsPageByTwenty() {
        val vm = GSApplicationViewModel()
        assertEquals(FamilyListAction(1, 9L, 2, offset = 0, size = 20), vm.actionFromIntent(GSFamilyIntent.LoadFamilyIntent(9L)))
        assertEquals(FamilyListAction(3, 9L, 2, offset = 40, size = 20), vm.actionFromIntent(GSFamilyIntent.LoadMoreIntent(9L, 2)))
        assertNull(vm.actionFromIntent(GSFamilyIntent.RefreshIntent))
    }
}
