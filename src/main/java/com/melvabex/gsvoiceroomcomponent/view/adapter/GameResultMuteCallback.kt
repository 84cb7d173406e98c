/*
 * Forwards a SytaTo value and a Long type to the function that adapter.getMute() returns, looked
 * up anew on every invoke.
 */
package com.melvabex.gsvoiceroomcomponent.view.adapter

import com.melvabex.gs.repository.middleware.action.GSVoiceAction

class GameResultMuteCallback(val adapter: PubChatListAdapter) : Function2<GSVoiceAction.SytaTo, Long, Unit> {
    override fun invoke(uid: GSVoiceAction.SytaTo, type: Long) {
        adapter.getMute().invoke(uid, type)
    }
}
