/*
 * Builds a multi-type GSVoice list adapter. onRegister pairs each item class with a creator that
 * inflates its row layout and a binder that wraps that view in a presenter. LantaRenMemberTitle
 * rows show a member count. LantaRenMember rows show nick, portrait, location, a gender icon and a
 * level icon. A tap on a member row is forwarded to the onItem callback given to the constructor.
 */
package lantaren.member.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gscommoncomponent.widget.SGAvatarPortraitView
import com.melvabex.gsvoiceroomcomponent.R

import com.melvabex.gsbasecomponent.multyAdapter.CommonAdapter
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import app.user.rx.RxView

class MemberAdapter(private val onItem:(GSVoice.LantaRenMember)->Unit) : CommonAdapter<GSVoice>() {

    override fun onRegister() {
        // Base registration runs first, then this adapter's two item types are added on top of it.
        super.onRegister()
        registerType(
            GSVoice.LantaRenMemberTitle::class.java,
            TitleViewCreator,
            object : ItemBinder<ConstraintLayout, VoiceMemberTitlePresenter> {
                override fun createViewHolder(view: ConstraintLayout): VoiceMemberTitlePresenter {
                    return VoiceMemberTitlePresenter(view)
                }
            }
        )
        registerType(
            GSVoice.LantaRenMember::class.java,
            MemberViewCreator,
            object : ItemBinder<ConstraintLayout, VoiceMemberPresenter> {
                override fun createViewHolder(view: ConstraintLayout): VoiceMemberPresenter {
                    return VoiceMemberPresenter(view)
                }
            }
        )
    }


    /**
     * Declared inner so bind can reach the adapter's onItem callback.
     */
    inner class VoiceMemberPresenter(view: ConstraintLayout) :
        BasePresenter<ConstraintLayout, GSVoice.LantaRenMember>(view) {
        override fun bind(data: GSVoice.LantaRenMember) {
            view.findViewById<TextView>(R.id.tv_name).text = data.nick

            view.findViewById<SGAvatarPortraitView>(R.id.prv_user)
                .load(data.portrait)
            view.findViewById<TextView>(R.id.tv_location).text = data.location
            // 1 is male
            if (data.gender == 1) {
                view.findViewById<ImageView>(R.id.iv_gender)
                    .setImageResource(R.drawable.common_icon_nan)
            } else {
                // Any gender value other than 1, including 0 or an unset value, falls into this
                // branch and gets this icon.
                view.findViewById<ImageView>(R.id.iv_gender)
                    .setImageResource(R.drawable.common_icon_nv)
            }

            view.findViewById<SimpleDraweeView>(R.id.iv_level)
                .setImageURI(data.levelIcon)

            // The lambda captures the data passed to this bind call, so a tap reports the member
            // bound when bind ran.
            RxView.clicks(view.findViewById<ConstraintLayout>(R.id.root_view)).subscribe {
                onItem(data)
            }
        }
    }


    inner class VoiceMemberTitlePresenter(view: ConstraintLayout) :
        BasePresenter<ConstraintLayout, GSVoice.LantaRenMemberTitle>(view) {
        override fun bind(data: GSVoice.LantaRenMemberTitle) {
            // A memberCount of 12 renders as （12位成员）, with full-width parentheses around the
            // number.
            view.findViewById<TextView>(R.id.room_num).text = "（${data.memberCount}位成员）"
        }
    }

    object TitleViewCreator: ViewCreator<ConstraintLayout> {
        override fun createView(it: ViewGroup): ConstraintLayout {
            it.run {
                // Passing the parent with attachToRoot false gives the row the parent's layout
                // params without adding it to the parent. The cast needs the layout's root to be a
                // ConstraintLayout, or it throws ClassCastException.
                return LayoutInflater.from(getContext())
                    .inflate(R.layout.voice_item_member_title, this, false) as ConstraintLayout
            }
        }
    }

    object MemberViewCreator: ViewCreator<ConstraintLayout> {
        override fun createView(it: ViewGroup): ConstraintLayout {
            it.run {
                // Inflates the member row in the same way, with the same ConstraintLayout root
                // requirement as the title creator.
                return LayoutInflater.from(getContext())
                    .inflate(R.layout.voice_item_member, this, false) as ConstraintLayout
            }
        }
    }
}
