/*
 * Like GSFamilyReceive but without position: just the active and capital integers.
 */
package app.family.model

data class GSFamilyReceiveBox(
    val active: Int,
    val capital: Int
)
