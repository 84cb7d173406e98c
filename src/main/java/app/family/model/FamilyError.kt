/*
 * Pairs an integer code with a tip string; neither has a default.
 */
package app.family.model

data class FamilyError(
    val code: Int,
    val tip: String)
