/*
 * Binds a chat text message from another user into its item view. It loads the sender portrait and
 * frame, opens the sender's home page on portrait click, sets the text and stores the frame value
 * as the portrait's tag. startSVGA and the portrait attach listener later read that tag. For
 * values starting with "http", they set it as the frame image only when the portrait has no still
 * frame tag.
 */
package chat.message.presenter

import android.view.View
import android.widget.TextView
import app.im.chat.text.ChatTextSimpleModel
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import app.user.rx.RxView
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.imbizcomponent.R
import com.melvabex.imbizcomponent.exts.jumpHomePage
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.text.ItemOthersMsgModelView
import family.util.FamilyIconHelper
import app.log.Logger

class ItemOthersMsgPresenter(view: ItemOthersMsgModelView) : BasePresenter<ItemOthersMsgModelView, ChatTextSimpleModel>(view) {
    var portraitViewAttachStateChangeListener: View.OnAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View?) {
            // A null tag turns into the string "null" and is skipped, as is any value not starting
            // with "http".
            if (v?.tag.toString().startsWith("http")) {
                Logger.log(v?.tag.toString()+"jdoe")
                if (view.findViewById<SGPortraitView>(R.id.portraitView).stillFrameTag.isNullOrBlank())
                    view.findViewById<SGPortraitView>(R.id.portraitView).setFrameImageURI(v?.tag.toString())
            }
        }

        override fun onViewDetachedFromWindow(v: View?) {
        }
    }

    fun startSVGA(){
        if (view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString().startsWith("http")) {
            Logger.log(view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString())
            if (view.findViewById<SGPortraitView>(R.id.portraitView).stillFrameTag.isNullOrBlank())
                view.findViewById<SGPortraitView>(R.id.portraitView).setFrameImageURI(view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString())
        }
    }

    override fun bind(data: ChatTextSimpleModel) {
        view.findViewById<SGPortraitView>(R.id.portraitView).load(data.userMModel?.portrait)
        FamilyIconHelper.setPortraitImage(view.findViewById<SGPortraitView>(R.id.portraitView), data.userMModel?.portrait_frame)
        // Each bind subscribes a click on the portrait that passes the bound model to
        // jumpHomePage.
        RxView.clicks(view.findViewById<SGPortraitView>(R.id.portraitView)).subscribe {
            activity.jumpHomePage(data)
        }
        view.findViewById<TextView>(R.id.tvContent).text = data.text
        // Stored after the frame is applied, so startSVGA reads the frame of the item currently
        // bound.
        view.findViewById<SGPortraitView>(R.id.portraitView).tag = data.userMModel?.portrait_frame
    }

}
