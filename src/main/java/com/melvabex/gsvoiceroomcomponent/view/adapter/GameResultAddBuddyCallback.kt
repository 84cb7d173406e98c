/*
 * Forwards uid, position and groupPosition to the function that adapter.init() returns, fetched
 * again on every call.
 */
package com.melvabex.gsvoiceroomcomponent.view.adapter

class GameResultAddBuddyCallback(val adapter: PubChatListAdapter) : Function3<Long, Int, Int, Unit> {
    override fun invoke(uid: Long, position: Int, groupPosition: Int) {
        adapter.init().invoke(uid, position, groupPosition)
    }

}
