/*
 * Fills a chat row for another user's text message: bind loads the sender's portrait, frame,
 * nickname and message text, and sets tap and long-press handling on the portrait. The frame value
 * is then kept in the portrait view's tag. GroupPortraitAttachListener and startSVGA read that
 * tag, and call setFrameImageURI with it when it is an http string and no still frame tag is set.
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
import dalmelia.chat.model.text.ChatTextModel as ImGroupChatOthersMsgModel
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.text.ItemGroupOthersMsgModelView
import family.util.FamilyIconHelper
import io.reactivex.rxjava3.functions.Consumer

class ItemGroupOthersMsgPresenter(view: ItemGroupOthersMsgModelView,
                                  val portraitClick: (userModel: GSProfile) -> Unit) :
    BasePresenter<ItemGroupOthersMsgModelView, ImGroupChatOthersMsgModel>(view) {

    //头像边框动画
    var portraitViewAttachStateChangeListener: View.OnAttachStateChangeListener = GroupPortraitAttachListener(view)

    /**
     * On attach it checks the tag of the attached view but updates itemView's portraitView, so
     * both refer to the same view only when it is registered on that portrait. Detach is a no-op.
     */
    class GroupPortraitAttachListener(private val itemView: ItemGroupOthersMsgModelView): View.OnAttachStateChangeListener{
        override fun onViewAttachedToWindow(v: View?) {
            // A null tag turns into "null" via Any?.toString() and so skips the frame call.
            if (v?.tag.toString().startsWith("http")) {
                // A non-blank still frame tag leaves the portrait untouched.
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
        // Performs the attach listener's frame check at any time, logging the tag first.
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



    override fun bind(data: ImGroupChatOthersMsgModel) {
        view.findViewById<SGPortraitView>(R.id.portraitView).load(data.userMModel?.portrait)
        FamilyIconHelper.setPortraitImage(view.findViewById<SGPortraitView>(R.id.portraitView),data.userMModel?.portrait_frame)
        view.findViewById<TextView>(R.id.name).text = data.userMModel?.nick
        // The profile reaches portraitClick only when userMModel is non-null; otherwise the tap
        // does nothing.
        view.findViewById<SGPortraitView>(R.id.portraitView)
                .clicks()
                .subscribe(Consumer
                { data.userMModel?.let { portraitClick.invoke(it) } })

        // Opens the sender's home page and returns true so the long press is consumed.
        view.findViewById<SGPortraitView>(R.id.portraitView).setOnLongClickListener {
            jumpHomePage(activity,data)
            return@setOnLongClickListener true
        }
        view.findViewById<TextView>(R.id.tvContent).text = data.text
        // Assigned after the other fields so later frame checks see this message's portrait_frame.
        // A null frame fails the http test.
        view.findViewById<SGPortraitView>(R.id.portraitView).tag = data.userMModel?.portrait_frame

    }
}
