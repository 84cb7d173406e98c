/*
 * Shows voice-room gift recipients in a recycler list, one row per GSVoiceSocket.GiftUser, each
 * inflated from voice_gift_wall_user. onRegister ties that item class to a view creator and to a
 * binder that builds one VoiceSlotMemberPresenter per row. Its bind sets the owner badge or seat
 * number, the avatar border and the choice mark, then loads the portrait and sends taps to the
 * onItem callback given to the constructor. The adapter keeps no selection state of its own, so a
 * row looks chosen only when its item's isChosen() is true.
 */
package gift.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.user.rx.RxView
import app.device.DensityUtil as DensityUtils
import com.melvabex.gsbasecomponent.multyAdapter.CommonAdapter as SimpleRecyclerAdapter
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.melvabex.gs.repository.data.voice.GSVoiceSocket
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gscommoncomponent.widget.SGAvatarPortraitView
import com.melvabex.gsgiftcomponent.R
import io.reactivex.rxjava3.functions.Consumer

/**
 * Taps leave the adapter only through onItem, which gets the item and its row position.
 */
class GiftMemberAdapter(private val onItem: ((GSVoiceSocket.GiftUser, Int) -> Unit)) : SimpleRecyclerAdapter<GSVoiceSocket>() {

    override fun onRegister() {
        super.onRegister()
        // Only GiftUser items get a row type here. The presenter is an inner class so its click
        // handler can reach onItem.
        registerType(GSVoiceSocket.GiftUser::class.java, VoiceUserViewCreator, object : ItemBinder<KtConstraintLayout, VoiceSlotMemberPresenter> {
            override fun createPresenter(itemView: KtConstraintLayout) = VoiceSlotMemberPresenter(itemView)
        })
    }

    private object VoiceUserViewCreator : ViewCreator<KtConstraintLayout> {
        override fun createView(parent: ViewGroup): KtConstraintLayout {
            // attachToRoot is false so the recycler attaches the row itself. The cast throws
            // ClassCastException if the layout root is not a KtConstraintLayout.
            return LayoutInflater.from(parent.context).inflate(R.layout.voice_gift_wall_user, parent, false) as KtConstraintLayout
        }
    }

    inner class VoiceSlotMemberPresenter(itemView: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GSVoiceSocket.GiftUser>(itemView) {
        override fun bind(data: GSVoiceSocket.GiftUser) {
            // Role 1 shows the room owner badge instead of the seat number
            if (data.userRole() == 1){
                // Both branches set the visibility of both views, so a recycled row from the other
                // case never shows the badge and the number together.
                view.findViewById<ImageView>(R.id.gift_wall_room_owner).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.gift_wall_room_num).visibility = View.GONE
                view.findViewById<ImageView>(R.id.gift_wall_room_owner).setBackgroundResource(R.drawable.gift_wall_room_owner)
            } else {
                view.findViewById<ImageView>(R.id.gift_wall_room_owner).visibility = View.GONE
                view.findViewById<TextView>(R.id.gift_wall_room_num).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.gift_wall_room_num).setBackgroundResource(R.drawable.gift_wall_member_num)
                // The seat number is shown as plain text, so seat 3 becomes "3".
                view.findViewById<TextView>(R.id.gift_wall_room_num).text = data.seatNumber().toString()
            }

            // A chosen member gets a coloured avatar border and the choice mark
            if (data.isChosen()){
                val builder = RoundingParams.asCircle()
                // Both states use the same 2 dp border width, so only the colour changes and the
                // avatar keeps its size.
                builder.setBorder(Color.parseColor("#FC7D05"),DensityUtils.dip2px(context, 2.0f).toFloat())
                // The cast assumes the avatar's hierarchy is a GenericDraweeHierarchy. Fresh
                // RoundingParams replace the old ones on each bind, so a recycled row drops its
                // previous border.
                val hier = view.findViewById<SGAvatarPortraitView>(R.id.prv_user).hierarchy as GenericDraweeHierarchy
                hier.setRoundingParams(builder)
                view.findViewById<ImageView>(R.id.gift_wall_member_choice).visibility = View.VISIBLE
            } else {
                val builder = RoundingParams.asCircle()
                builder.setBorder(Color.parseColor("#FFFFFF"),DensityUtils.dip2px(context, 2.0f).toFloat())
                val hier = view.findViewById<SGAvatarPortraitView>(R.id.prv_user).hierarchy as GenericDraweeHierarchy
                hier.setRoundingParams(builder)
                view.findViewById<ImageView>(R.id.gift_wall_member_choice).visibility = View.GONE
            }
            view.findViewById<SGAvatarPortraitView>(R.id.prv_user).load(data.portrait())

            // Each tap on the row root calls onItem with the item bound here and the presenter's
            // position.
            RxView.clicks(view.findViewById<KtConstraintLayout>(R.id.root_view)).subscribe {
                onItem.invoke(data, position)
            }
        }
    }
}
