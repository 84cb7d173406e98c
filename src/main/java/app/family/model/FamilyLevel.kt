/*
 * Wraps a Level with its position, plus an isChangeTab flag that defaults to false.
 */
package app.family.model

import com.melvabex.gs.repository.data.family.Level

data class FamilyLevel(
    val isChangeTab: Boolean = false,
    val data: Level,
    val position: Int,
    )
