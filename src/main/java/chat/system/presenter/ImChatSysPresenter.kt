/*
 * Binds a system chat session row by writing the session's name into its text view. It is the only
 * data this row shows, and it is replaced on each bind.
 */
package chat.system.presenter

import android.widget.TextView
import app.im.chat.session.ChatSessionInfo
import com.melvabex.imbizcomponent.R
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.system.ImChatSysModelView
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter

class ImChatSysPresenter(view: ImChatSysModelView) :
    BasePresenter<ImChatSysModelView, ChatSessionInfo>(view) {

    override fun bind(data: ChatSessionInfo) {
        view.findViewById<TextView>(R.id.text).text = data.name
    }
}
