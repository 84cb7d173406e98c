/*
 * Fills a chat row for a text message sent by another user: bind writes the sender's level icon,
 * portrait, portrait frame, nickname and message text, and wires taps on the portrait. bind ends
 * by storing portrait_frame in the portrait view's tag. FamilyPortraitAttachListener and startSVGA
 * later read that tag, and pass it to setFrameImageURI when it starts with "http" and the still
 * frame tag is null or blank.
 */
package cyririo.presenter.text

import android.view.View
import android.widget.TextView
import app.log.Logger
import app.user.clicks
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.imbizcomponent.R
import com.melvabex.imbizcomponent.exts.jumpHomePage
import dalmelia.chat.model.text.ChatTextModelImpl as ImFamilyGroupChatOthersMsgModel
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.text.ItemFamilyGroupOthersMsgModelView
import family.util.FamilyIconHelper
import io.reactivex.rxjava3.functions.Consumer

class ItemFamilyGroupOthersMsgPresenter(view: ItemFamilyGroupOthersMsgModelView,
                                        private val portraitClick: (userModel: GSProfile) -> Unit) :
    BasePresenter<ItemFamilyGroupOthersMsgModelView, ImFamilyGroupChatOthersMsgModel>(view) {

    //头像边框动画
    var portraitViewAttachStateChangeListener: View.OnAttachStateChangeListener = FamilyPortraitAttachListener(view)

    /**
     * Runs the frame check when a view attaches and does nothing on detach. It reads the tag of
     * the view it is attached to but writes to itemView's portraitView, so both refer to the same
     * view only when it is registered on that portrait view.
     */
    class FamilyPortraitAttachListener(private val itemView: ItemFamilyGroupOthersMsgModelView): View.OnAttachStateChangeListener{
        override fun onViewAttachedToWindow(v: View?) {
            // A null tag becomes the string "null" through Any?.toString(), so it fails the http
            // test instead of throwing.
            if (v?.tag.toString().startsWith("http")) {
                // setFrameImageURI runs only while getStillFrameTag() is null or blank.
                if (itemView.findViewById<SGPortraitView>(R.id.portraitView).getStillFrameTag().isNullOrBlank()) {
                    itemView.findViewById<SGPortraitView>(R.id.portraitView).setFrameImageURI(v?.tag.toString())
                }
            }
        }

        override fun onViewDetachedFromWindow(v: View?) {

        }

    }

    // Shows the frame image when the tag holds a URL and no still frame is set yet
    fun startSVGA() {
        // Same check as the attach listener, run on demand, with the tag logged before the still
        // frame test.
        view.findViewById<SGPortraitView>(R.id.portraitView)?.let {
            if (it.tag.toString().startsWith("http")) {
                Logger.log(view.findViewById<SGPortraitView>(R.id.portraitView)?.tag.toString())
                if (view.findViewById<SGPortraitView>(R.id.portraitView).stillFrameTag.isNullOrBlank()) {
                    view.findViewById<SGPortraitView>(R.id.portraitView).run {
                        setFrameImageURI(tag.toString())
                    }
                }
            }
        }
    }





    override fun bind(data: ImFamilyGroupChatOthersMsgModel) {
        // The level icon goes in the end (right) slot of the name. A missing profile passes 0 for
        // both family_id and identity.
        view.findViewById<TextView>(R.id.name).setCompoundDrawables(null, null,
            FamilyIconHelper.getLevelIcon(data.userMModel?.family_id ?:0, data.userMModel?.identity ?: 0), null)
        view.findViewById<SGPortraitView>(R.id.portraitView).load(data.userMModel?.portrait)
        FamilyIconHelper.setPortraitImage(view.findViewById<SGPortraitView>(R.id.portraitView),data.userMModel?.portrait_frame)
        view.findViewById<TextView>(R.id.name).text = data.userMModel?.nick
        // A tap passes the profile to portraitClick only when userMModel is non-null, so a null
        // profile makes the tap a no-op.
        view.findViewById<SGPortraitView>(R.id.portraitView)
                .clicks()
                .subscribe(Consumer
                { data.userMModel?.let { portraitClick.invoke(it) } })

        // A long press opens the sender's home page and returns true to consume the event.
        view.findViewById<SGPortraitView>(R.id.portraitView).setOnLongClickListener {
            jumpHomePage(activity,data)
            return@setOnLongClickListener true
        }
        view.findViewById<TextView>(R.id.tvContent).text = data.text
        // Set last so the attach listener and startSVGA read this row's portrait_frame. A null
        // frame leaves a null tag, which fails their http test.
        view.findViewById<SGPortraitView>(R.id.portraitView).tag = data.userMModel?.portrait_frame
    }
}
