/*
 * Callback that receives lists of GiftPanelState entries as items are added or removed.
 */
package app.gift.callback;

import gift.panel.GiftPanelState;

import java.util.List;

public interface GiftListObserver {

	public void onItemsAdded(List<GiftPanelState> appends);

	public void onItemsRemoved(List<GiftPanelState> removals);

}
