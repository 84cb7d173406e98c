/*
 * Immutable value pairing a state code, a title, a subtitle and a Level.
 */
package app.family.model

import com.melvabex.gs.repository.data.family.Level

data class FamilyRemind(
    val state: Int,
    val title: String,
    val subTitle: String,
    val level: Level
) {
    override fun toString(): String {
        // The printed label reads GSFamilyRemind and sub_title, not the class and property names.
        return "GSFamilyRemind(state=" + state + ", title=" + title + ", sub_title=" + subTitle + ", level=" + level + ")"
    }
}
