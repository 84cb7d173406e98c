package app.family.model

/**
 * Has the same fields as GSFamilyReceive, but instances of the two are never equal.
 */
data class GSFamilyJewel(
    val active: Int,
    val capital: Int,
    val position: Int) {
    /** The task tab's names: the box's slot, and the funds it gave. */
    val index: Int get() = position
    val money: Int get() = capital
}
