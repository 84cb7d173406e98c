/*
 * Shows one game team card in a voice room, with the game icon, name and mode, a background, a
 * grid of member seats, a close control and one action button. setData takes a FleetInfo and works
 * out whether the current user created or joined the team. It then builds the seat grid and
 * adapter, binds images and text, wires the clicks, and finally picks the button state. Every user
 * action goes to operationListener as a GSFleetViewOperationEntity that carries the creator uid,
 * the team id and one companion code. setButtonState writes the button's meaning into
 * btnActionType, and the click handler reads it.
 */
package com.melvabex.gsvoiceroomcomponent.view.fleet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import app.user.rx.RxView
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.repository.source.api.FleetInfo
import com.melvabex.gsvoiceroomcomponent.R
import gs.lantaren.fleet.FleetMemberAdapter

class GSFleetView : ConstraintLayout {
    private var gameIconSDV: SimpleDraweeView
    private var bgSDV: SimpleDraweeView
    private var gameNameTV: TextView
    private var gameModeTV: TextView
    private var fleetCloseFL: FrameLayout
    private var fleetNumberRV: RecyclerView
    private var fleetStateTV: TextView
    /**
     * Holds the last code chosen by setButtonState, which is one of the STATE_ constants; it stays
     * STATE_DISABLED (0) until setData runs.
     */
    private var btnActionType: Int = 0
    /**
     * Each click reads this when it fires, so it may be assigned before or after setData.
     */
    var operationListener: ((GSFleetViewOperationEntity) -> Unit)? = null
    private var isAnchorRoom:Boolean = false
    private var isFleetOwner:Boolean = false
    private var isJoined:Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflates the layout into this view itself and then looks up the children; every later method
     * relies on these lookups.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.voice_room_game_fleet_view, this)
        gameIconSDV = findViewById(R.id.sdv_fleet_game_icon)
        bgSDV = findViewById(R.id.sdv_bg)
        gameNameTV = findViewById(R.id.tv_fleet_game_name)
        gameModeTV = findViewById(R.id.tv_fleet_game_mode)
        fleetCloseFL = findViewById(R.id.fl_fleet_close)
        fleetNumberRV = findViewById(R.id.rv_fleet_member)
        fleetStateTV = findViewById(R.id.tv_fleet_state)
    }

    /**
     * Checks in a fixed order: a running game disables the button for everyone, then the creator
     * gets STATE_START, then a joined member gets STATE_EXIT, and anyone else gets STATE_JOIN
     * unless the seats are full. setData must set isFleetOwner and isJoined before this runs.
     */
    private fun setButtonState(info: FleetInfo) {
        if (info.game_status == 1) { // game_status等于1是游戏中
            fleetStateTV.text = "游戏中"
            fleetStateTV.setTextColor(context.resources.getColor(R.color.white_50))
            fleetStateTV.setBackgroundResource(R.drawable.shape_orange2_32dp)
            fleetStateTV.setClickable(false)
            btnActionType = STATE_DISABLED
        } else {
            if (isFleetOwner) {
                fleetStateTV.text = "开始"
                fleetStateTV.setTextColor(context.resources.getColor(R.color.white))
                fleetStateTV.setBackgroundResource(R.drawable.shape_orange_gradient_32dp)
                fleetStateTV.setClickable(true)
                btnActionType = STATE_START
            } else {
                if (isJoined) {
                    fleetStateTV.text = "退出"
                    fleetStateTV.setTextColor(resources.getColor(R.color.color_FC7D05))
                    fleetStateTV.setBackgroundResource(R.drawable.shape_white_32dp)
                    fleetStateTV.setClickable(true)
                    btnActionType = STATE_EXIT
                } else {
                    // The team is full only when the occupied seat count equals the seat total,
                    // for example 4 of 4; with 3 of 4 the code falls through to STATE_JOIN.
                    val isFull = info.location_list.size == info.total_location
                    if (isFull) {
                        fleetStateTV.text = "满员"
                        fleetStateTV.setTextColor(context.resources.getColor(R.color.white_50))
                        fleetStateTV.setBackgroundResource(R.drawable.shape_orange2_32dp)
                        fleetStateTV.setClickable(false)
                        btnActionType = STATE_DISABLED
                    } else {
                        fleetStateTV.text = "加入"
                        fleetStateTV.setTextColor(context.resources.getColor(R.color.white))
                        fleetStateTV.setBackgroundResource(R.drawable.shape_orange_gradient_32dp)
                        fleetStateTV.setClickable(true)
                        btnActionType = STATE_JOIN
                    }
                }
            }
        }
    }

    fun setData(data: FleetInfo, isAnchorRoom: Boolean) {
        this.isAnchorRoom = isAnchorRoom
        // Ownership comes from comparing the team creator's uid with the current user's uid.
        this.isFleetOwner = data.create_uid == PelneFenSdk.getInstance().uid
        this.isJoined = data.is_join() == 1
        // Lays the seats out in two rows: 5 seats give ceil(2.5) = 3 columns. total_location must
        // be at least 1, because GridLayoutManager rejects a span count below 1.
        val spanCount = Math.ceil(data.total_location.toDouble()/2).toInt()
        fleetNumberRV.layoutManager = GridLayoutManager(context, spanCount)
        val fleetNumberAdapter = FleetMemberAdapter(context, data.total_location)
        // An empty seat sends STATE_JOIN with that seat's location, and an occupied seat sends
        // OP_MEMBER_CLICK with the member.
        fleetNumberAdapter.onSeatClick = { entity, location ->
            if (entity == null) {
                operationListener?.invoke(GSFleetViewOperationEntity(data.create_uid, data.game_team_id, STATE_JOIN, location = location))
            } else {
                operationListener?.invoke(GSFleetViewOperationEntity(data.create_uid, data.game_team_id, OP_MEMBER_CLICK, member = entity))
            }
        }
        fleetNumberRV.adapter = fleetNumberAdapter
        fleetNumberAdapter.setData(data.location_list)
        gameIconSDV.setImageURI(data.game_info.game_icon)
        gameNameTV.text = data.game_info.game_name
        gameModeTV.text = data.game_info.game_mode_text
        // Hides the close control while a game runs (game_status 1); otherwise only the anchor
        // room or the creator sees it.
        fleetCloseFL.visibility = if (data.game_status == 1) View.GONE else (if (isAnchorRoom || isFleetOwner) View.VISIBLE else View.GONE)
        if (data.bg_img.isEmpty()) {
            // Clears any image left from an earlier bind; the cast picks the String overload of
            // setImageURI.
            bgSDV.setImageURI(null as String?)
            bgSDV.setBackgroundResource(R.drawable.bg_voice_room_fleet)
        } else {
            // Removes the fallback drawable so it does not show behind the loaded image.
            bgSDV.setBackgroundResource(0)
            bgSDV.setImageURI(data.bg_img)
        }
        RxView.clicks(fleetCloseFL).subscribe {
            operationListener?.invoke(GSFleetViewOperationEntity(data.create_uid, data.game_team_id, OP_CLOSE_FLEET, isAnchor = isAnchorRoom))
        }
        RxView.clicks(fleetStateTV).subscribe {
            // btnActionType is read when the click fires, so it sends whatever the latest
            // setButtonState chose; setButtonState runs after this, so a disabled button stays
            // unclickable.
            operationListener?.invoke(GSFleetViewOperationEntity(data.create_uid, data.game_team_id, btnActionType))
        }
        setButtonState(data)
    }

    /**
     * Codes 4 and 5 and the button states 0 to 3 travel in the same int argument of
     * GSFleetViewOperationEntity, so their values must stay distinct.
     */
    companion object {
        //游戏队消散
        const val OP_CLOSE_FLEET = 4
        //查看成员信息
        const val OP_MEMBER_CLICK = 5

        //禁用加入/退出/开始
        const val STATE_DISABLED = 0
        //开始
        const val STATE_START = 1
        //退出
        const val STATE_EXIT = 2
        //加入
        const val STATE_JOIN = 3
    }
}
