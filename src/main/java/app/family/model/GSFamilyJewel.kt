package app.family.model

/**
 * Has the same fields as GSFamilyReceive, but instances of the two are never equal.
 */
data class GSFamilyJewel(
    val active: Int,
    val capital: Int,
    val position: Int)
