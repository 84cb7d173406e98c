/*
 * Pairs a title with a Family, and TabGroup lists these as titles.
 */
package app.family.model

import com.melvabex.gs.repository.data.family.Family

data class Tab(
    val title: String,
    val family: Family
) {
    override fun toString(): String {
        return "Tab(title=$title, family=$family)"
    }
}
