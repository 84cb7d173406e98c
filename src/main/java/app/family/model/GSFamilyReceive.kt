/*
 * Three required integers, active, capital and position, compared by value as a data class.
 */
package app.family.model

data class GSFamilyReceive(
    val active: Int,
    val capital: Int,
    val position: Int)
