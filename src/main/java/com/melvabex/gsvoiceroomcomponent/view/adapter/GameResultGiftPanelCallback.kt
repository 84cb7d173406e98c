/*
 * Forwards uid, nick and protiait to the function that adapter.getShowGiftPanel() returns, fetched
 * again on each call.
 */
package com.melvabex.gsvoiceroomcomponent.view.adapter

class GameResultGiftPanelCallback(val adapter: PubChatListAdapter) : Function3<Long, String, String, Unit> {
    override fun invoke(uid: Long, nick: String, protiait: String) {
        adapter.getShowGiftPanel().invoke(uid, nick, protiait)
    }
}
