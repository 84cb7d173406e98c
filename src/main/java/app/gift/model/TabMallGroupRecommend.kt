/*
 * Carries coin info together with the tab list returned by fetchTabGroup.
 */
package app.gift.model

data class TabMallGroupRecommend(
    val coinInfo: CoinInfo,
    val tabInfo: List<TabInfo>,
)
