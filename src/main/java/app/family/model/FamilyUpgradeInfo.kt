/*
 * Immutable name with active and capital values, which toString labels GSFamilyUpgradeInfo.
 */
package app.family.model

data class FamilyUpgradeInfo(
    val name: String,
    val active: Int,
    val capital: Int
){
    override fun toString(): String {
        return "GSFamilyUpgradeInfo(name=$name, active=$active, capital=$capital)"
    }
}
