/*
 * Single isDisturb flag, which is false unless a value is given.
 */
package app.family.model

data class FamilyChatDisturb(
    val isDisturb: Boolean = false,
    )
