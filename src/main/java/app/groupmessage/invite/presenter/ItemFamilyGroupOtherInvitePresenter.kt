/*
 * Binds one group-invite row: bind fills it from a ChatInviteModelImpl, wires the row tap,
 * portrait tap and long-press actions, and stores the portrait frame address in the portrait
 * view's tag. startSVGA and PortraitAttachStateListener read that tag later. They apply the frame
 * only when the tag starts with "http" and no still frame is set, so bind must run first.
 */
package app.groupmessage.invite.presenter

import android.net.Uri
import android.view.View
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.imbizcomponent.exts.jumpHomePage
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.invite.ItemFamilyGroupOtherInviteModelView
import app.contact.TrackReporter
import app.log.Logger
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import app.user.UserManager
import app.user.rx.RxView
import family.util.FamilyIconHelper
import dalmelia.chat.model.invite.ChatInviteModelImpl
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.item_family_group_other_invite.view.*

class ItemFamilyGroupOtherInvitePresenter(
    view: ItemFamilyGroupOtherInviteModelView,
    val portraitClick: (GSProfile) -> Unit
) :
    BasePresenter<ItemFamilyGroupOtherInviteModelView, ChatInviteModelImpl>(
        view
    ) {

    // Reapplies the tagged frame when a view is attached; nothing here registers it with a view.
    var portraitViewAttachStateChangeListener: View.OnAttachStateChangeListener =
        PortraitAttachStateListener(view)

    override fun bind(data: ChatInviteModelImpl) {
        view.name.compoundDrawablePadding

        // A missing profile falls back to family id 0 and identity 0 for the level icon.
        val levelIconId = FamilyIconHelper.getLevelIcon(data.userMModel?.family_id ?: 0L, data.userMModel?.identity ?: 0)
        view.name.setCompoundDrawables(null, null, levelIconId, null)
        view.name.text = data.userMModel?.nick
        view.portraitView.load(data.userMModel?.portrait)
        FamilyIconHelper.setPortraitImage(view.portraitView, data.userMModel?.portrait_frame)
        view.tvContent.text = data.content
        view.icon_invite.setImageURI(data.img)
        // Reports the tap with the target and user ids, each 0 when absent, and then opens the
        // scheme only if one exists.
        RxView.clicks(view).subscribe({
            val targetId: Long = data.targetId ?: 0
            TrackReporter.reportSeeButtonClick(targetId, UserManager.getInstance()?.uid ?: 0L, data.scheme.orEmpty())
            data.scheme?.let { SGSchemeManage.execute(context, Uri.parse(it)) }
        }, ErrorLogConsumer)
        RxView.clicks(view.portraitView)
            .subscribe {
                data.userMModel?.let { portraitClick(it) }
            }
        // Returning true consumes the long press so it is not also handled as a click.
        view.portraitView.setOnLongClickListener {
            activity.jumpHomePage(data)
            true
        }
        view.enter.text = data.btnText
        // A null frame becomes the string "null" here and fails the "http" check.
        view.portraitView.tag = data.userMModel?.portrait_frame
    }

    fun startSVGA() {
        if (view.portraitView?.tag.toString().startsWith("http")) {
            Logger.log(view.portraitView?.tag.toString())
            if (view.portraitView.stillFrameTag.isNullOrBlank()) {
                view.portraitView.setFrameImageURI(view.portraitView?.tag.toString())
            }
        }
    }

    // Applies the remote portrait frame from the view's tag once attached, unless a still frame is already set
    private class PortraitAttachStateListener(
        val modelView: ItemFamilyGroupOtherInviteModelView
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View?) {
            // Reads the attached view's tag but applies the frame to the model's portrait view.
            if (view?.tag.toString().startsWith("http")) {
                if (modelView.portraitView.stillFrameTag.isNullOrBlank()) {
                    modelView.portraitView.setFrameImageURI(view?.tag.toString())
                }
            }
        }

        override fun onViewDetachedFromWindow(view: View?) {
        }

    }

    object ErrorLogConsumer : Consumer<Throwable> {
        /**
         * Only the message is logged, so errors from the row-click stream are handled rather than
         * thrown.
         */
        override fun accept(error: Throwable) {
            Logger.log(error?.message)
        }

    }

}
