/*
 * Implements GiftListObserver with empty add and remove handlers, so subclasses override only the
 * ones they need.
 */
package gift.callback

import app.gift.callback.GiftListObserver
import gift.panel.GiftPanelState

abstract class GiftListCallback : GiftListObserver {
    override fun onItemsAdded(list: MutableList<GiftPanelState>?) {

    }

    override fun onItemsRemoved(list: MutableList<GiftPanelState>?) {

    }
}
