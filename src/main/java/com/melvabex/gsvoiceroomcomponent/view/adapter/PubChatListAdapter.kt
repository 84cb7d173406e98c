/*
 * Feeds a voice room's public chat list. New messages are appended to the shared dataList, and the
 * RecyclerView is told about the inserted range. onRegister maps each GSVoice subtype to its own
 * layout and presenter. Text, gift and game-result rows show the sender's portrait, nick, charm
 * badge and an owner label. A tap on a portrait goes through showUserHalfScreenDialog, which opens
 * a half-screen user dialog wired back to the constructor's showGiftPanel and mute callbacks. A
 * game-result row holds a nested instance of this same adapter that lists the players in a grid,
 * and add-buddy payloads are passed from the outer row down to that nested list.
 */
package com.melvabex.gsvoiceroomcomponent.view.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gsbasecomponent.multyAdapter.CommonAdapter
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import app.im.util.CollectionUtils
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import app.user.UserManager
import app.user.click.ViewClicks
import app.model.profile.CharmLevelData
import app.model.profile.LocalProfile as GSLocalProfile
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.gsvoiceroomcomponent.R
import app.build.LantarenTracker
import com.melvabex.gsvoiceroomcomponent.view.dialog.PelneFenHalfScreenDialogFragment
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichText

/**
 * The three callbacks come from the host, and the presenters and nested adapters call back into
 * them rather than holding their own logic. homeownerId is compared with each sender uid to decide
 * whether the owner label shows.
 */
class PubChatListAdapter(
    private var showGiftPanel:(Long,String,String)->Unit,
    val liveId: String = "",
    val roomId: String = "",
    val homeownerId:Long = 0L,
    var mute:(GSVoiceAction.SytaTo, Long)->Unit,
    var addBuddy:(Long,Int,Int)->Unit
    )
    : CommonAdapter<GSVoice>(){


    companion object {
        const val TYPE_TEXT = 0
        const val TYPE_GAME = 1
        const val TYPE_GIFT = 2

        /**
         * Matched in GameResultListPresenter.refreshLocal, which turns it into
         * PAYLOAD_ADD_BUDDY_CHILD for one item of the nested player list.
         */
        const val PAYLOAD_ADD_BUDDY = "payload_addbuddy"
        const val PAYLOAD_ADD_BUDDY_CHILD = "payload_addbuddy_child"
    }

    /**
     * 游戏结果内嵌用户列表共用的缓存池
     */
    val recyclerViewPool = RecyclerView.RecycledViewPool()



    /**
     * Appends only at the end, so existing positions stay valid, and empty input changes nothing.
     * For a list of 10 rows and 3 new messages, start is 10 and rows 10 to 12 are reported as
     * inserted.
     */
    fun onNewMessage(data: List<GSVoice>?) {
        if (!CollectionUtils.isEmpty(data)) {
            val start = dataList.size
            dataList.addAll(data.let { it!!} )
            notifyItemRangeInserted(start,data!!.size)
        }
    }

    /**
     * Shows the local user's own message right away. Any missing part of the current user falls
     * back to an empty nick or portrait, uid 0 and an empty charm level, so the row can still
     * bind.
     */
    fun insertMyTextMessage(text: String) {
        // The user model and its profile are cast to nullable types, so a null model or profile
        // falls through to the empty-string default.
        val portrait = ((UserManager.getInstance()?.userModel as PelneFenInfo?)?.profile as GSProfile?)?.portrait ?: ""
        val nick = ((UserManager.getInstance()?.userModel as PelneFenInfo?)?.profile as GSProfile?)?.nick ?: ""
        val uid = UserManager.getInstance()?.uid ?: 0L
        val charm = UserManager.getInstance()?.charmLevel ?: CharmLevelData("", "", 0, 0L)
        val profile = GSLocalProfile("", nick, portrait, uid, charm)
        dataList.add(GSVoice.PubTextInfo(profile, text))
        notifyItemInserted(dataList.size - 1)
    }

    /**
     * Same append as above, but with a profile the caller supplies, so the row shows that sender
     * instead of the current user.
     */
    fun insertAssignTextMessage(text: String, s: GSLocalProfile) {
        dataList.add(GSVoice.PubTextInfo(s, text))
        notifyItemInserted(dataList.size - 1)
    }

    /**
     * Each GSVoice subtype gets a layout factory and a presenter factory. The text and gift
     * presenters receive the callbacks and ids as arguments. The game presenters are bound as
     * inner-class constructor references, so they read the adapter's own fields, including the
     * shared view pool.
     */
    override fun onRegister() {
        super.onRegister()
        registerType(GSVoice.PubTextInfo::class.java,
            { parent: ViewGroup -> View.inflate(parent.context, R.layout.item_pub_chat_text, null) as KtConstraintLayout }) {
            TextPresenter(it, showGiftPanel, liveId, roomId, homeownerId, mute)
        }
        registerType(GSVoice.SysTextInfo::class.java,
            { parent: ViewGroup -> View.inflate(parent.context, R.layout.item_pub_chat_sys_text, null) as KtConstraintLayout }) {
            SysTextPresenter(it)
        }
        registerType(GSVoice.GiftInfo::class.java,
            { parent: ViewGroup -> View.inflate(parent.context, R.layout.item_pub_chat_gift, null) as KtConstraintLayout }) {
            GiftTextPresenter(it, showGiftPanel, liveId, roomId, homeownerId, mute)
        }
        // GameResultListPresenter builds its own nested adapter per instance, so each inflated
        // game-result row owns one player list.
        registerType(GSVoice.PubGameResultInfo::class.java,
            { parent: ViewGroup -> View.inflate(parent.context, R.layout.item_pub_chat_game_result, null) as KtConstraintLayout },
            this::GameResultListPresenter
        )
        registerType(GSVoice.PubGameUserInfo::class.java,
            { parent: ViewGroup -> View.inflate(parent.context, R.layout.item_pub_chat_game_user, null) as KtConstraintLayout },
            this::GameResultUserInfoListPresenter
        )
    }


    /**
     * Precondition: context must be a FragmentActivity, or the cast throws. A null uid becomes 0,
     * and a null nick or portrait becomes an empty string, both for the tracking call and for the
     * dialog parameters.
     */
    fun showUserHalfScreenDialog(context: Context, uid: Long?, nick: String?, portrait: String?){
        LantarenTracker.trackMessageUserClick(uid?:0L)
        val fragmentManager = (context as FragmentActivity).supportFragmentManager
        val param = ChatComeParams(uid?:0L, 1, nick ?: "", portrait ?: "")
        // The dialog's gift action reopens the gift panel for the same user, and its mute action
        // forwards type and uid unchanged to the adapter's mute.
        PelneFenHalfScreenDialogFragment.show(fragmentManager,param, roomId,liveId,homeownerId,{ showGiftPanel(uid?:0L,nick?:"",portrait?:"")}){ type,uid ->
            mute(type,uid)
        }
    }

    /**
     * Plain system line: only the text is bound, with no portrait, tap handling or owner label.
     */
    class SysTextPresenter(view: KtConstraintLayout)
        : BasePresenter<KtConstraintLayout, GSVoice.SysTextInfo>(view) {
        override fun bind(data: GSVoice.SysTextInfo) {
            view.findViewById<TextView>(R.id.syd_text).text = data.text
        }
    }
    inner class TextPresenter(view: KtConstraintLayout,
                                  var showGiftPanel:(Long,String,String)->Unit,
                                  val liveId: String = "",
                                  val roomId: String = "",
                                  val homeownerId:Long = 0L,
                                  var mute:(GSVoiceAction.SytaTo, Long)->Unit
                                      ) : BasePresenter<KtConstraintLayout, GSVoice.PubTextInfo>(view) {
        /**
         * Row views are reused, so each bind first hides the charm badge and only then decides
         * whether to show it. Otherwise a recycled row could keep the previous sender's badge.
         */
        override fun bind(data: GSVoice.PubTextInfo) {
            view.findViewById<SGPortraitView>(R.id.voice_text_header).load(data.profile.portrait)
            view.findViewById<TextView>(R.id.voice_text_name).text = data.profile.nick
            view.findViewById<TextView>(R.id.voice_text).text = data.text
            // The badge is hidden for a blank or null URL and shown with the image otherwise.
            view.findViewById<SimpleDraweeView>(R.id.voice_text_charm).visibility = View.GONE
            data.profile?.charm?.hallUrl?.let {
                if(it.isBlank()){
                    view.findViewById<SimpleDraweeView>(R.id.voice_text_charm).visibility = View.GONE
                }else{
                    view.findViewById<SimpleDraweeView>(R.id.voice_text_charm).visibility = View.VISIBLE
                    view.findViewById<SimpleDraweeView>(R.id.voice_text_charm).setImageURI(it)
                }
            }
            // The owner label is shown only when the sender's uid equals homeownerId, and it is
            // hidden again on every other bind.
            if(data.profile?.uid == homeownerId) view.findViewById<TextView>(R.id.voice_text_owner_label).visibility=  View.VISIBLE else view.findViewById<TextView>(R.id.voice_text_owner_label).visibility=  View.GONE
            // A click subscription is made on each bind. A tap opens the user dialog for this
            // row's sender.
            ViewClicks.clicks(view.findViewById<SGPortraitView>(R.id.voice_text_header)).subscribe{
                showUserHalfScreenDialog(context,data.profile.uid,data.profile.nick,data.profile.portrait)

            }
        }
    }

    inner class GiftTextPresenter(view: KtConstraintLayout,
                                      var showGiftPanel:(Long,String,String)->Unit,
                                      val liveId: String = "",
                                      val roomId: String = "",
                                            val homeownerId:Long = 0L,
                                            var mute:(GSVoiceAction.SytaTo, Long)->Unit) : BasePresenter<KtConstraintLayout, GSVoice.GiftInfo>(view) {
        /**
         * The portrait, nick and HTML content are bound only when a profile is present. The owner
         * label and charm badge are handled separately below.
         */
        override fun bind(data: GSVoice.GiftInfo) {

            if(data.profile?.uid == homeownerId) view.findViewById<TextView>(R.id.voice_gift_owner_label).visibility=  View.VISIBLE else view.findViewById<TextView>(R.id.voice_gift_owner_label).visibility=  View.GONE
            data.profile?.let {
                view.findViewById<SGPortraitView>(R.id.voice_gift_header).load(data.profile.portrait)
                view.findViewById<TextView>(R.id.voice_gift_name).text = data.profile.nick
                // Renders data.content as HTML into the gift text view, with images scaled
                // center_inside. clickable(false) turns off taps on the rendered content.
                RichText.fromHtml(data.content)
                    .scaleType(ImageHolder.ScaleType.center_inside)
                    .autoFix(true)
                    .singleLoad(false)
                    .clickable(false)
                    .into(view.findViewById<TextView>(R.id.voice_gift_text))
            }

            view.findViewById<SimpleDraweeView>(R.id.voice_gift_charm).visibility = View.GONE
            data.profile?.charm?.hallUrl?.let {
                if(it.isBlank()){
                    view.findViewById<SimpleDraweeView>(R.id.voice_gift_charm).visibility = View.GONE
                }else{
                    view.findViewById<SimpleDraweeView>(R.id.voice_gift_charm).visibility = View.VISIBLE
                    view.findViewById<SimpleDraweeView>(R.id.voice_gift_charm).setImageURI(it)
                }
            }
            ViewClicks.clicks(view.findViewById<SGPortraitView>(R.id.voice_gift_header)).subscribe{
                showUserHalfScreenDialog(context,data.profile.uid,data.profile.nick,data.profile.portrait)

            }
        }

    }

    inner class GameResultListPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GSVoice.PubGameResultInfo>(view) {

        /**
         * The nested adapter passes its callbacks through to this adapter's own ones. A player
         * tapped inside the grid therefore reaches the same showGiftPanel, mute and addBuddy as
         * the outer list.
         */
        val adapter : PubChatListAdapter =  PubChatListAdapter(
            { uid, nick, portrait -> showGiftPanel(uid, nick, portrait) },
            liveId, roomId, homeownerId,
            { type, uid -> mute(type, uid) },
            { uid, position, groupPosition -> addBuddy(uid, position, groupPosition) })

        override fun bind(data: GSVoice.PubGameResultInfo) {

            view.findViewById<SGPortraitView>(R.id.voice_game_header).load(data.profile.portrait)
            view.findViewById<TextView>(R.id.voice_game_user_name).text = data.profile.nick
            // Same charm-badge reset and show-or-hide rule as the text row, applied to the game
            // row's own badge view.
            view.findViewById<SimpleDraweeView>(R.id.voice_game_charm).visibility = View.GONE
            data.profile?.charm?.hallUrl?.let {
                if(it.isBlank()){
                    view.findViewById<SimpleDraweeView>(R.id.voice_game_charm).visibility = View.GONE
                }else{
                    view.findViewById<SimpleDraweeView>(R.id.voice_game_charm).visibility = View.VISIBLE
                    view.findViewById<SimpleDraweeView>(R.id.voice_game_charm).setImageURI(it)
                }
            }
            if(data.profile?.uid == homeownerId) view.findViewById<TextView>(R.id.voice_game_owner_label).visibility=  View.VISIBLE else view.findViewById<TextView>(R.id.voice_game_owner_label).visibility=  View.GONE
            ViewClicks.clicks(view.findViewById<SGPortraitView>(R.id.voice_game_header)).subscribe{
                showUserHalfScreenDialog(context,data.profile.uid,data.profile.nick,data.profile.portrait)

            }
            view.findViewById<SimpleDraweeView>(R.id.voice_game_icon).setImageURI(data.gameIcon)
            view.findViewById<TextView>(R.id.voice_game_name).text = data.gameName
            // The span count is the player count capped at 4. coerceAtLeast then keeps it at least
            // 1, since GridLayoutManager needs a positive span count. For example, 6 players give
            // 4 columns over 2 rows, 3 players give 3 columns, and none or null give 1.
            val visibleSpanCount = if(data.users ==null) 0 else  if((data.users?.size ?: 0) > 4) 4 else data.users?.size ?: 0
            val layoutManager = GridLayoutManager(context, visibleSpanCount.coerceAtLeast(1))
            // Children are handed back to the pool when the grid detaches. This matters because
            // the pool below is shared by every game-result row.
            layoutManager.recycleChildrenOnDetach = true
            view.findViewById<RecyclerView>(R.id.voice_game_user_rv).layoutManager = layoutManager
            // All game-result rows share the outer recyclerViewPool, so player item views freed by
            // one row can be reused by another.
            view.findViewById<RecyclerView>(R.id.voice_game_user_rv).setRecycledViewPool(recyclerViewPool)
            view.findViewById<RecyclerView>(R.id.voice_game_user_rv).isNestedScrollingEnabled = false
            view.findViewById<RecyclerView>(R.id.voice_game_user_rv).adapter = adapter
            view.findViewById<RecyclerView>(R.id.voice_game_user_rv).setHasFixedSize(true)
            view.findViewById<RecyclerView>(R.id.voice_game_user_rv).apply {
                isFocusableInTouchMode = false
                requestFocus()
            }
            data.users?.let {
                    // Each player is stamped with this row's position as groupPosition, so every
                    // player item carries the outer row it belongs to. replaceAll then swaps in
                    // the full list.
                    it.forEach { that -> that.groupPosition = position }
                    adapter.replaceAll(it)
            }
        }

        /**
         * Only the first payload is examined, so the list must not be empty or payloads[0] throws.
         * For PAYLOAD_ADD_BUDDY, the nested adapter refreshes one player item with
         * PAYLOAD_ADD_BUDDY_CHILD. That item is at data.position, or at 0 when data.position is
         * null.
         */
        override fun refreshLocal(data: GSVoice.PubGameResultInfo, payloads: MutableList<Any>) {
            super.refreshLocal(data, payloads)
            when(payloads[0]){
                PAYLOAD_ADD_BUDDY ->{
                    adapter.notifyItemChanged(data.position?:0,PAYLOAD_ADD_BUDDY_CHILD)
                }
            }
        }


    }

    inner class GameResultUserInfoListPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GSVoice.PubGameUserInfo>(view) {

        /**
         * The label text set first acts as a default; the when below overwrites it for known
         * results.
         */
        override fun bind(data: GSVoice.PubGameUserInfo) {

            view.findViewById<TextView>(R.id.voice_game_user_item_name).text = data.nick
            view.findViewById<TextView>(R.id.voice_game_user_item_label).text = "胜利"
            view.findViewById<SGPortraitView>(R.id.voice_game_user_item_header).load(data.portrait)
            // The tracker receives the uid as a string before the user dialog opens.
            ViewClicks.clicks(view.findViewById<SGPortraitView>(R.id.voice_game_user_item_header)).subscribe{
                LantarenTracker.trackGameaccountPhotoClick(data.uid.toString())
                showUserHalfScreenDialog(context,data.uid,data.nick,data.portrait)
            }
            // Result 0 uses the win drawable, 1 the fail drawable and 2 the leave drawable, and
            // each of these also sets its own label text. Any other value takes the leave drawable
            // but keeps the label text set above.
            view.findViewById<TextView>(R.id.voice_game_user_item_label).setBackgroundResource(
                  when(data.result){
                      0 -> {view.findViewById<TextView>(R.id.voice_game_user_item_label).text = "胜利"
                          R.drawable.shape_game_win}
                      1 -> {view.findViewById<TextView>(R.id.voice_game_user_item_label).text = "失败"
                          R.drawable.shape_game_fail}
                      2 -> {view.findViewById<TextView>(R.id.voice_game_user_item_label).text = "离开"
                          R.drawable.shape_game_leave}
                      else -> { R.drawable.shape_game_leave}
                  }
            )

        }

        /**
         * Only delegates to the base refresh. The child payload sent from GameResultListPresenter
         * gets no extra handling here.
         */
        override fun refreshLocal(data: GSVoice.PubGameUserInfo, payloads: MutableList<Any>) {
            super.refreshLocal(data, payloads)
        }


    }
}
