/*
 * Pairs a title with a FamilyRecommend, the counterpart of Tab inside TabGroupRecommend.
 */
package app.family.model

import com.melvabex.gs.repository.data.family.FamilyRecommend

data class TabRecommend(val title: String, val family: FamilyRecommend){
    override fun toString(): String {
        return "TabRecommend(title=$title, family=$family)"
    }
}
