/*
 * Groups a list of Tab entries with a fid, a state code and a Level identity.
 */
package app.family.model

import com.melvabex.gs.repository.data.family.Level

data class TabGroup(
    val fid: Long,
    val state: Int,
    val identity: Level,
    val titles: List<Tab>
) {
    override fun toString(): String {
        return "TabGroup(fid=$fid, state=$state, identity=$identity, titles=$titles)"
    }
}
