/*
 * Pairs an integer tab type with its name.
 */
package app.gift.model

data class TabInfo(
    val tabType :Int,
    val name: String,
)
