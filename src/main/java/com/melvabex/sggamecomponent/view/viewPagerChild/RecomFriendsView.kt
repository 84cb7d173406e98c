/*
 * Shows recommended players in a vertical RecyclerView and marks a player as a friend when an
 * EventBusGameApplyPlayer event names their uid. setData appends each batch both to the view's own
 * dataList and to the nested adapter, and attaches the adapter to the list. The event handler
 * looks players up in dataList by uid, sets the friend flag on the matching element, and asks the
 * adapter for a payload rebind so that only the relation label is redrawn. Each FriendsViewHolder
 * binds a player's profile fields and sends row and button clicks to the homepage, chat, an
 * add-buddy dialog or a room scheme.
 */
package com.melvabex.sggamecomponent.view.viewPagerChild

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder
import app.game.api.GameRepository as TormeRelRepository
import com.melvabex.gs.repository.source.api.GamePlayerRecommend
import com.melvabex.gsbasecomponent.eventbus.bean.EventBusGameApplyPlayer
import com.melvabex.gsbasecomponent.util.ext.either
import app.common.ui.ContextUtils.findActivity
import com.melvabex.gscommoncomponent.dialog.GSHomeIMAddBuddyDialog
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import com.melvabex.gscommoncomponent.service.SGGameService
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.ext.rx.clicks
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.sggamecomponent.R
import kotlinx.android.synthetic.main.game_view_pager_friends_layout.view.recycle_view
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.java.KoinJavaComponent

class RecomFriendsView @JvmOverloads  constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Created in init but attached to recycle_view only when setData runs, so the list stays empty
     * until setData is called once.
     */
    var adapter: FriendsAdapter
    /**
     * Filled in the same order as the adapter, and only by setData, so an index found here can be
     * passed straight to adapter.refreshItem.
     */
    var dataList: MutableList<GamePlayerRecommend>

    companion object{
        // The payload branch of onBindViewHolder checks only that the payload list is non-empty,
        // so this value marks a tag-only refresh but is never read.
        const val PAYLOAD_FRIEND_LOCAL_UPDATE = "payload_friend_local_update"
    }

    init {
        inflate(context, R.layout.game_view_pager_friends_layout, this)
        // The layout manager is set at inflation, while the adapter waits for setData.
        recycle_view.layoutManager =LinearLayoutManager(context)
        // Registration happens at construction and again on each reattach. Unregistering happens
        // in onDetachedFromWindow.
        EventBus.getDefault().register(this)
         adapter = FriendsAdapter(context)
         dataList = mutableListOf()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // init has already registered, and EventBus throws if the same subscriber registers twice,
        // so the check is needed on the first attach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it changes adapter rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventBusGameApplyPlayer) {
        // Every entry whose uid matches is updated, so a player listed twice gets both rows
        // refreshed.
        dataList.forEachIndexed { index, gamePlayerRecommend ->
            if (event.value == gamePlayerRecommend.uid){
                dataList[index].relation_tags.friend.flag = 1
                adapter.refreshItem(index, PAYLOAD_FRIEND_LOCAL_UPDATE)
            }
        }
    }


    /**
     * A null list only installs the adapter. A non-null list is appended to both the local list
     * and the adapter, not replacing earlier data.
     */
    fun setData(list: List<GamePlayerRecommend>?){
        if (list != null) {
            dataList.addAll(list)
            adapter.addItems(list.toMutableList())
        }
        // Runs on every call, including a null list, which is what attaches the adapter the first
        // time.
        recycle_view.adapter = adapter
    }

    class FriendsAdapter(context: Context) : BaseRecyclerAdapter<GamePlayerRecommend>(context) {

        private val repository: TormeRelRepository by KoinJavaComponent.inject(TormeRelRepository::class.java)
        /**
         * The Koin inject delegate resolves the service on first access, not when the adapter is
         * built.
         */
        private val jumpService: SGJumpService by KoinJavaComponent.inject(SGJumpService::class.java)


        private val gameService by lazy {
            ARouter.getInstance().navigation(SGGameService::class.java)
        }
        override fun onCreateBaseViewHolder(parent: ViewGroup?, viewType: Int): BaseRecycleViewHolder<*> {
            val view = mInflater.inflate(R.layout.game_view_friends_item_layout, parent, false)
            return FriendsViewHolder(view)
        }

        override fun onBindViewHolder(holder: BaseRecycleViewHolder<*>, position: Int) {
            holder as FriendsViewHolder
            holder.onGetData(mData[position], position)
        }

        /**
         * With a payload, such as PAYLOAD_FRIEND_LOCAL_UPDATE from the event handler, only the
         * relation label is redrawn; an empty payload list goes through the full bind.
         */
        override fun onBindViewHolder(holder: BaseRecycleViewHolder<*>, position: Int, payloads: MutableList<Any>) {
            super.onBindViewHolder(holder, position, payloads)
            if (payloads.size > 0) { // 局部更新
                val data = mData[position]
                holder as FriendsViewHolder
                holder.refreshLocal(data, payloads)
            } else {
                onBindViewHolder(holder, position)
            }
        }

        inner class FriendsViewHolder(view: View) : BaseRecycleViewHolder<GamePlayerRecommend>(view) {

            var joinRoom: TextView
            var portrait: SGPortraitView
            var buddy: TextView
            var game_status: TextView
            var name: TextView
            var content: ConstraintLayout
            init {
                joinRoom = view.findViewById(R.id.join_room)
                portrait = view.findViewById(R.id.portrait)
                buddy = view.findViewById(R.id.buddy)
                game_status = view.findViewById(R.id.game_status)
                name = view.findViewById(R.id.name)
                content = view.findViewById(R.id.content)
            }

            /**
             * The friend flag wins over family. A player with both flags at 1 shows "好友", one with
             * only family at 1 shows "同族", and any other player has the label hidden. The payloads
             * argument is not read.
             */
            fun refreshLocal(data: GamePlayerRecommend?, payloads: MutableList<Any>){
                if (data?.relation_tags?.friend?.flag == 1){
                    buddy.visibility = View.VISIBLE
                    buddy.text = "好友"
                    return
                }
                if (data?.relation_tags?.family?.flag == 1) {
                    buddy.visibility = View.VISIBLE
                    buddy.text = "同族"
                    return
                }
                buddy.visibility = View.GONE
            }

            /**
             * A null data still binds: labels become null, and a click on the row opens the
             * homepage for uid 0.
             */
            override fun onGetData(data: GamePlayerRecommend?, position: Int) {

                // A new click subscription is made on each bind, and it holds on to this bind's
                // data.
                content.clicks().subscribe {

                    jumpService.openHomepageDefault(data?.uid ?: 0L )
                }

                name.text = data?.nick
                portrait.load(data?.portrait)
                portrait.setFrameImageURI(data?.portrait_frame)
                // The button's text comes from go_next.button_info, and go_next.button_type sets
                // what a click does.
                joinRoom.text = data?.go_next?.button_info
                    joinRoom.clicks().subscribe {
                        //1 聊天
                        when(data?.go_next?.button_type){
                            // Type 1 opens chat right away for a friend. Anyone else gets the
                            // add-buddy dialog with a preset greeting, using the same
                            // ChatComeParams built from uid, 1, nick and portrait.
                            1 ->{
                                if (data?.relation_tags?.friend?.flag == 1){
                                    jumpService.openChat(
                                        context,
                                        ChatComeParams(
                                            data!!.uid,
                                            1,
                                            data.nick,
                                            data.portrait
                                        )
                                    )
                                }else{
                                    val dialog = GSHomeIMAddBuddyDialog.newInstance(
                                        ChatComeParams(
                                            data!!.uid,
                                            1,
                                            data.nick,
                                            data.portrait
                                        ),
                                        "我想和你一起玩太空狼人杀"
                                    )
                                    // The context must resolve to a FragmentActivity, or the cast
                                    // throws; showAllowingStateLoss lets the dialog show even
                                    // after the activity's state has been saved.
                                    dialog.showAllowingStateLoss(
                                        (findActivity(context) as FragmentActivity).supportFragmentManager,
                                        "GSHomeIMAddBuddyDialog"
                                    )
                                }
                            }
                            // Type 2 runs the room's join schema through SGSchemeManage. Any other
                            // button type makes the click do nothing.
                            2 ->{
                                SGSchemeManage.execute(context, Uri.parse(data?.go_next?.join_room?.schema))
                            }

                        }
                    }



                game_status.text = data?.status_contents?.playing?.text
                // The gender icon goes in the end slot, chosen by whether gender equals 1.
                name.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    either(R.drawable.common_icon_nan, R.drawable.common_icon_nv) {
                        data?.gender == 1
                    },
                    0
                )
                // This repeats refreshLocal's order (friend first, then family), so a full bind
                // and a payload refresh give the same label.
                if (data?.relation_tags?.friend?.flag == 1){
                    buddy.visibility = View.VISIBLE
                    buddy.text = "好友"
                }else if (data?.relation_tags?.family?.flag == 1){
                    buddy.visibility = View.VISIBLE
                    buddy.text = "同族"
                }else{
                    buddy.visibility = View.GONE
                }

            }
        }
    }
}
