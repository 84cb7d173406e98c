/*
 * Pairs a GSGift.Gift with a mutable selected flag, unselected by default.
 */
package gift.panel

import com.melvabex.gs.repository.data.gift.GSGift

class GiftSelectItem(val giftEntity: GSGift.Gift, var selected: Boolean = false) {
}
