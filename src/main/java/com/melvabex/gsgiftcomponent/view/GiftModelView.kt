/*
 * Hosts a gift-sending panel that slides up from the bottom of the screen and passes gift events
 * from the embedded GiftPanelView to callbacks the caller supplies. Callers set the ids and the
 * recipient through the setters, then call initView. initView copies imType, groupId, liveId and
 * roomId into GiftPanelView, wires the tab, member list, expand-info and touch handlers, and
 * creates the member adapter that the slot-member show overload needs. The three show overloads
 * animate translationY between 0 (open) and the screen height (closed) and dim or clear the
 * container background. They also keep bModelShow, which isShowing reports and which the touch
 * handlers check before consuming touches.
 */
package com.melvabex.gsgiftcomponent.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.repository.data.gift.GSGift.Gift
import com.melvabex.gs.repository.data.voice.GSVoiceSocket.GiftUser
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.gsgiftcomponent.R
import com.melvabex.gsgiftcomponent.Theme
import gift.adapter.GiftMemberAdapter
import com.melvabex.gsgiftcomponent.ext.jumpHomePage
import app.user.clicks
import app.common.ui.ContextUtils
import app.device.DensityUtil
import java.util.ArrayList

class GiftModelView : FrameLayout{
    constructor(context: Context) : this(context,null,0)
    constructor(context: Context,attrs: AttributeSet?) : this(context,attrs,0)
    /**
     * Every constructor ends here, and inflating the layout into this FrameLayout makes all child
     * ids reachable through find before any setter or initView runs.
     */
    constructor(context: Context,attrs: AttributeSet?,defStyleAttr:Int) : super(context,attrs,defStyleAttr){
        View.inflate(context,
            R.layout.dialog_group_chat_gift_panel_view, this)
        initPanelMain()
    }

    /**
     * 消息Type
     */
    private var imType: Long? = 0

    /**
     * 群ID
     */
    private var groupId: Long? = 0

    /**
     * 房间Id
     */
    private var roomId = ""

    /**
     * 直播间Id
     */
    private var liveId = ""

    /**
     * userToPresent
     */
    private var userToPresent: ChatComeParams? = null

    /**
     * Called from GiftPanelView's send callback only when the send reports success, and then
     * always with true as its first argument.
     */
    private var sendSuccessCallback: ((Boolean, Gift, ChatComeParams) -> Unit)? = null

    /**
     * Receives the selected gift each time GiftPanelView reports a selection, and runs before
     * onSendAndToUserCallback.
     */
    private var onSendCallback: ((Gift) -> Unit)? = null

    /**
     * Receives the selected gift together with the recipient that GiftPanelView passes along with
     * it.
     */
    private var onSendAndToUserCallback: ((Gift,ChatComeParams) -> Unit)? = null

    private var isShowCallback:((Boolean) -> Unit)? = null

    /**
     * Created in initView, so calling the slot-member show overload before initView throws because
     * this lateinit is still unset.
     */
    private lateinit var adapter: GiftMemberAdapter

    /**
     * Holds the members last passed to the slot-member show overload; the adapter's click handler
     * marks the selection in this list by position.
     */
    var slotMemberList: List<GiftUser> = ArrayList()

    /**
     * initView's listeners read the callback fields when an event arrives, so replacing or
     * clearing a callback here takes effect on the next event.
     */
    fun setOnSendCallback(callback: ((Gift) -> Unit)?) {
        this.onSendCallback = callback
    }

    fun setSendSuccessCallback(callback: ((Boolean, Gift, ChatComeParams) -> Unit)?) {
        this.sendSuccessCallback = callback
    }

    fun setOnSendAndToUserCallback(callback: ((Gift,ChatComeParams) -> Unit)? = null) {
        this.onSendAndToUserCallback = callback
    }

    fun setIsShow(isShow:((Boolean)->Unit)?){
        this.isShowCallback = isShow
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Only stores the recipient. initView forwards it to GiftPanelView if it is set by then, and
     * the portrait click reads it later.
     */
    fun setUserToPresent(userToPresent: ChatComeParams?) {
        this.userToPresent = userToPresent
    }

    /**
     * Read once by initView, so it must be set before that call to affect the info bar and
     * GiftPanelView.
     */
    fun setImType(imType: Long) {
        this.imType = imType
    }

    /**
     * Read by initView and by the portrait click, and a null value falls back to 0 in both places.
     */
    fun setGroupId(groupId: Long) {
        this.groupId = groupId
    }

    /**
     * Unlike imType and groupId, the room id goes to GiftPanelView at once, and initView sends the
     * stored value again.
     */
    fun setRoomId(roomId: String) {
        this.roomId = roomId
        find<GiftPanelView>(R.id.giftPanelView)?.setRoomId(roomId)
    }

    /**
     * Forwarded at once in the same way as setRoomId.
     */
    fun setLiveId(liveId: String) {
        this.liveId = liveId
        find<GiftPanelView>(R.id.giftPanelView)?.setLiveId(liveId)
    }


    /**
     * This is the closed position: translating by the full screen height moves the panel below the
     * bottom edge. The value is read once, when the view is constructed.
     */
    private var mGridHeight = DensityUtil.getScreenHeight(context)
    /**
     * Built in initView and null until then, so the safe call in the parent touch listener does
     * nothing before that.
     */
    private var detector: GestureDetector? = null

    // 按 id 查找布局中的子 View
    private fun <T : View> find(id: Int): T? = findViewById(id)

    /**
     * Posting defers the move until the pending layout pass has run, so the panel is pushed off
     * screen first and only then made visible.
     */
    private fun showAfterLayout() {
        post {
            translationY = mGridHeight.toFloat()
            isVisible = true
        }
    }

    /**
     * Hands cleanup to GiftPanelView only; bModelShow and running animators are left as they are.
     */
    fun dispose(){
        find<GiftPanelView>(R.id.giftPanelView)?.dispose()
    }


    /**
     * Must run after the setters and before any show call. It reads imType, groupId, liveId and
     * roomId once, and it creates the adapter.
     */
    fun initView() {

        /**
         * 面板弹出时，点击背景快速关闭
         */
        detector = GestureDetector(context,object : GestureDetector.OnGestureListener {
            override fun onShowPress(e: MotionEvent) {
            }

            // A tap that the detector accepts closes the panel.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                show(false)
                return true
            }

            // Returning false from onDown makes the detector drop the rest of the gesture, so only
            // touches that start above this view's top margin count as background taps. The events
            // come in the parent's coordinates. For example, with topMargin 200, a down at y 150
            // can close the panel and one at y 250 cannot.
            override fun onDown(e: MotionEvent): Boolean {
                return if (isShowing()){
                    val topMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                    e.y < (topMargin ?: 0)
                }else{
                    false
                }
            }

            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                return false
            }

            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                return false
            }

            override fun onLongPress(e: MotionEvent) {

            }

        })

        // The panel starts off screen, because translationY is set to the grid height after
        // layout.
        showAfterLayout()
        (parent as? ViewGroup)?.setOnTouchListener { v, event ->
            if(isShowing()){
                // While the panel shows, the parent consumes every touch so views behind it get
                // none; when it is hidden, touches pass on.
                detector?.onTouchEvent(event)
                // 消费了事件 返回true
                true
            }else{
                // 放行 返回false
                false
            }
        }

        // Group id is reset to 0 here, and the apply block further down sets the stored value
        // afterwards.
        find<GiftPanelView>(R.id.giftPanelView)?.setGroupId(0L)
        userToPresent?.let {
            find<GiftPanelView>(R.id.giftPanelView)?.updateSendToUser(it)
        }

        // The gift tab starts selected. Each tab click switches GiftPanelView to page 0 or 1 and
        // leaves exactly one tab selected.
        find<TextView>(R.id.gift_text)?.isSelected = true
        find<TextView>(R.id.gift_text)!!.clicks().subscribe {
            find<GiftPanelView>(R.id.giftPanelView)?.setCurrentItem(0)
            find<TextView>(R.id.gift_bag)?.isSelected = false
            find<TextView>(R.id.gift_text)?.isSelected = true
        }
        find<TextView>(R.id.gift_bag)!!.clicks().subscribe {
            find<GiftPanelView>(R.id.giftPanelView)?.setCurrentItem(1)
            find<TextView>(R.id.gift_bag)?.isSelected = true
            find<TextView>(R.id.gift_text)?.isSelected = false
        }
        find<ConstraintLayout>(R.id.content)!!.clicks().subscribe {
        }

        // On a member click, the selection flags are rewritten for the whole list, and the clicked
        // user becomes the recipient with type 3, the same type the slot-member show overload
        // uses.
        adapter = GiftMemberAdapter{ user,position ->
            selectSlotMember(slotMemberList, position)
            val chatComeParams = ChatComeParams(user.userId, 3,
                user.nickName,
                user.portrait)

            find<GiftPanelView>(R.id.giftPanelView)?.updateSendToUser(chatComeParams)
            setUserToPresent(chatComeParams)
            // A full refresh redraws both the newly selected item and the previously selected one.
            adapter.notifyDataSetChanged()
        }
        find<RecyclerView>(R.id.rv_member)!!.adapter = adapter
        val manager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        find<RecyclerView>(R.id.rv_member)!!.layoutManager = manager

        // 消息类型为 1 时隐藏用户信息栏
        if (imType != 1L) {
            find<ConstraintLayout>(R.id.info)?.isVisible = true
        } else {
            find<ConstraintLayout>(R.id.info)?.isVisible = false
        }

        find<GiftPanelView>(R.id.giftPanelView)?.setSendCallback(object : GiftPanelView.SendGiftCallback {
            // Only successful sends are forwarded; when z is false, nothing is passed on.
            override fun onGiftSent(z: Boolean, giftEntity: Gift, toUser: ChatComeParams) {
                if (z) sendSuccessCallback?.invoke(true, giftEntity, toUser)
            }

            override fun onGiftSelected(giftEntity: Gift, toUser: ChatComeParams) {
                onSendCallback?.invoke(giftEntity)
                onSendAndToUserCallback?.invoke(giftEntity,toUser)
            }

        })

        //监听选择到的礼物是否带扩展信息
        find<GiftPanelView>(R.id.giftPanelView)!!.setSelectGiftCallback {
            // Both expand views are hidden first, so a gift with no expand info, or with a blank
            // image or blank text, leaves neither of them showing.
            find<ImageView>(R.id.sv_gift_expand)!!.isVisible = false
            find<TextView>(R.id.des_marquee)!!.isVisible = false
            when (it.expandInfoType) {
                1 -> {
                    // Type 1 shows an image whose click opens the gift's expandSchema through
                    // SGSchemeManage; when there is no schema, the click does nothing.
                    if (!it.expandImg.isNullOrBlank()) {
                        find<SimpleDraweeView>(R.id.sv_gift_expand)!!.isVisible = true
                        find<SimpleDraweeView>(R.id.sv_gift_expand)!!.setImageURI(it.expandImg)
                        find<SimpleDraweeView>(R.id.sv_gift_expand)!!.clicks().subscribe({ _ ->
                            it.expandSchema?.let {
                                SGSchemeManage.execute(context, Uri.parse(it))
                            }
                        }, { })
                    }
                }
                2 -> {
                    // Type 2 shows expandText as a single-line marquee, and the selected and
                    // focusable states are what let the TextView scroll the text.
                    if (!it.expandText.isNullOrBlank()) {
                        find<TextView>(R.id.des_marquee)!!.isVisible = true
                        find<TextView>(R.id.des_marquee)!!.ellipsize = TextUtils.TruncateAt.MARQUEE
                        find<TextView>(R.id.des_marquee)!!.setSingleLine(true)
                        find<TextView>(R.id.des_marquee)!!.isSelected = true
                        find<TextView>(R.id.des_marquee)!!.isFocusable = true
                        find<TextView>(R.id.des_marquee)!!.isFocusableInTouchMode = true
                        find<TextView>(R.id.des_marquee)!!.text = it.expandText
                    }
                }
            }
        }

        // Applies the light IM theme and pushes the stored ids; a null imType or groupId becomes
        // 0.
        find<GiftPanelView>(R.id.giftPanelView)?.apply {
            applyTheme(Theme.IM_LIGHT)
            setImType(this@GiftModelView.imType ?: 0)
            setGroupId(this@GiftModelView.groupId ?: 0)
            setLiveId(this@GiftModelView.liveId ?: "")
            setRoomId(this@GiftModelView.roomId ?: "")
        }


        // A tap on the portrait opens the recipient's home page, but only when a recipient is set
        // and the context resolves to an activity.
        find<SGPortraitView>(R.id.user_portrait)!!.clicks().subscribe {
            userToPresent?.let { recipient ->
                ContextUtils.findActivity(context)?.let {
                    jumpHomePage(it,
                        recipient,
                        groupId ?: 0
                    )
                }
            }
        }

        // A touch on the container closes an open panel and consumes the event; while the panel is
        // closed, the touch passes through.
        find<ConstraintLayout>(R.id.container)?.setOnTouchListener OnTouch@ { _, _ ->
            if (isShowing()) {
                show(false)
                return@OnTouch true
            }
            return@OnTouch false
        }
    }

    /**
     * The single-argument show sets this only when the open animation ends, while the list
     * overloads set it as soon as they are called.
     */
    var bModelShow = false
    /**
     * Kept so resetPanel can cancel a running slide-in; the closing animators are not stored.
     */
    private var slideInAnimator: ObjectAnimator? = null
    fun isShowing() = bModelShow

    /** [show] under the name the guard page calls. */
    fun animateShow(bShow: Boolean) = show(bShow)

    /** Closes the panel at once, as a page that goes away leaves it. */
    fun resetPanel() {
        // On Android, cancelling a running slide-in also runs its end listener, which sets
        // bModelShow to true, so the flag is cleared only after both cancels.
        animate().cancel()
        slideInAnimator?.cancel()
        bModelShow = false
        visibility = GONE
    }

    /**
     * Opening animates from the current translation to 0 and sets the showing flag only when it
     * ends, so the touch handlers pass touches through while the panel is sliding in. Closing
     * clears the dim background when it starts and clears the flag when it ends.
     */
    fun show(bShow: Boolean) {
        if (bShow) {
            slideInAnimator = ObjectAnimator.ofFloat(this, "translationY", 0f).apply {
                addListener(object : Animator.AnimatorListener{
                    override fun onAnimationRepeat(animation: Animator?) {
                        
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        // #66000000 is black with alpha 0x66 (102 of 255, about 40% opacity),
                        // which dims what lies behind the panel.
                        find<ConstraintLayout>(R.id.container)!!.setBackgroundColor(
                            Color.parseColor(
                                "#66000000"
                            )
                        )
                        bModelShow = true
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        
                    }

                })
                start()
            }
        } else {
            ObjectAnimator.ofFloat(this, "translationY", mGridHeight.toFloat()).apply {
                addListener(object : Animator.AnimatorListener{
                    override fun onAnimationRepeat(animation: Animator?) {
                        
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        bModelShow = false
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        find<ConstraintLayout>(R.id.container)!!.setBackgroundColor(
                            Color.parseColor(
                                "#00000000"
                            )
                        )
                    }
                })
                start()
            }
        }
    }


    /**
     * Interpolates linearly between the start and end ints and uses the result as the alpha byte
     * over a fixed 0x111111 color. For example, start 0, end 102 and fraction 0.5 give 51, and 51
     * shl 24 or 0x111111 is 0x33111111.
     */
    inner class MyArgbEvaluator : TypeEvaluator<Int> {

        /***
         * @param fraction 动画完成度
         * @param startValue 起始值
         * @param endValue 结束后的值
         * @return 经过计算后的值
         */
        override fun evaluate(fraction: Float, startValue: Int?, endValue: Int?): Int {
            val startInt = startValue as Int
            val curValue = startInt + (fraction * (endValue!! - startInt)).toInt()
            return curValue shl 24 or 0x111111
        }
    }

    /**
     * Unlike show(Boolean), this overload sets bModelShow straight away, so isShowing returns true
     * while the panel is still sliding in.
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun show(bShow: Boolean, userList: List<ChatComeParams>) {
        if (bShow) {
            // Only a single recipient switches the header to the one-user layout. With no users or
            // several users, the header and GiftPanelView's recipients stay as they were.
            if (userList.size == 1) {
                find<TextView>(R.id.user_left_text)!!.setTextColor(Color.parseColor("#B6B5B6"))
                find<TextView>(R.id.user_name)!!.isVisible = true
                find<SGPortraitView>(R.id.user_portrait)!!.isVisible = true
                find<RecyclerView>(R.id.rv_member)!!.isVisible = false
                val recipient = userList[0]
                setUserToPresent(recipient)
                find<GiftPanelView>(R.id.giftPanelView)?.updateSendTo(userList)
                find<TextView>(R.id.user_name)?.text = recipient.name
                find<SGPortraitView>(R.id.user_portrait)?.load(recipient.portrait)
            }
            ObjectAnimator.ofFloat(this, "translationY", 0f).apply {
                addListener(object : Animator.AnimatorListener{
                    override fun onAnimationRepeat(animation: Animator?) {
                        
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        find<ConstraintLayout>(R.id.container)!!.setBackgroundColor(
                            Color.parseColor(
                                "#66000000"
                            )
                        )
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        
                    }

                })
                start()
            }
        } else {
            ObjectAnimator.ofFloat(this, "translationY", mGridHeight.toFloat()).apply {
                addListener(object : Animator.AnimatorListener{
                    override fun onAnimationRepeat(animation: Animator?) {
                        
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        find<ConstraintLayout>(R.id.container)!!.setBackgroundColor(
                            Color.parseColor(
                                "#00000000"
                            )
                        )
                    }
                })
                start()
            }
        }
        bModelShow = bShow
    }


    /**
     * 更新插槽群成员面板
     *
     * @param bShow
     * @param hideType
     * @param userList
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun show(bShow: Boolean, hideType: Int, userList: List<GiftUser>) {
        // Stored before the branch, so later member clicks index into the latest list even when
        // the panel is hiding.
        slotMemberList = userList
        if (bShow) {
            // The first member is preselected, so userList must not be empty when bShow is true,
            // or userList[0] throws.
            selectSlotMember(userList, 0)
            val chatComeParams = ChatComeParams(userList[0].userId, 3,
                userList[0].nickName,
                userList[0].portrait)
            // Uses the adapter created in initView, so this branch depends on initView having run.
            adapter.replaceAll(slotMemberList)
            find<TextView>(R.id.user_left_text)!!.setTextColor(Color.parseColor("#0f0f0f"))
            find<TextView>(R.id.user_name)!!.isVisible = false
            find<SGPortraitView>(R.id.user_portrait)!!.isVisible = false
            find<RecyclerView>(R.id.rv_member)!!.isVisible = true
            find<GiftPanelView>(R.id.giftPanelView)?.updateSendToUser(chatComeParams)
            setUserToPresent(chatComeParams)
            ObjectAnimator.ofFloat(this, "translationY", 0f).apply {
                addListener(object : Animator.AnimatorListener{
                    override fun onAnimationRepeat(animation: Animator?) {
                        
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        find<ConstraintLayout>(R.id.container)!!.setBackgroundColor(
                            Color.parseColor(
                                "#66000000"
                            )
                        )
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        
                    }

                })
                start()
            }
        } else {
            ObjectAnimator.ofFloat(this, "translationY", mGridHeight.toFloat()).apply {
                addListener(object : Animator.AnimatorListener{
                    override fun onAnimationRepeat(animation: Animator?) {
                        
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        find<ConstraintLayout>(R.id.container)!!.setBackgroundColor(
                            Color.parseColor(
                                "#00000000"
                            )
                        )
                    }
                })
                start()
            }
        }
        bModelShow = bShow
    }

    /**
     * Sets isSelected to true only on the item at position and to false on every other item, so a
     * position outside the list clears all selections.
     */
    private fun selectSlotMember(list: List<GiftUser>, position: Int) {
        for ((index, giftUser) in list.withIndex()) {
            giftUser.isSelected = position == index
        }
    }

    private fun initPanelMain() {

    }

}
