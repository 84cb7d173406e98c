/*
 * Wraps a list of TabRecommend entries, and toString prints them in order.
 */
package app.family.model

data class TabGroupRecommend(val titles: List<TabRecommend>){
    override fun toString(): String {
        return "TabGroupRecommend(titles=$titles)"
    }
}
