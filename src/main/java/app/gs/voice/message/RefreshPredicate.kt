/*
 * On each refresh action, asks the message service to connect, then always returns true.
 */
package app.gs.voice.message

import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import app.msg.holder.MsgServiceHolder
import io.reactivex.functions.Function

internal object RefreshPredicate : Function<GSVoiceAction.RefreshAction, Boolean> {
    override fun apply(t: GSVoiceAction.RefreshAction): Boolean {
        MsgServiceHolder.getService().connect()
        return true
    }
}
