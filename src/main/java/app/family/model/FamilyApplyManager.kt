/*
 * Plain data holder for a flag, a code, tip text, an audit value and a position.
 */
package app.family.model

data class FamilyApplyManager(
    val boolean: Boolean,
    val code: Int,
    val tip: String,
    val audit: Int,
    val position: Int
)
