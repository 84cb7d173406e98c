/*
 * Shows a game-room invite dialog with share buttons, an optional convene card and a paged friend
 * list with per-friend invite buttons. In portrait it is a full-width bottom sheet; in landscape
 * it is a 375dp centered box. onViewCreated wires the views and loads the first page. Each page is
 * stored in tormeRelInvite and toggles the share and convene sections, and its nextPageToken
 * drives the next load-more. A tap on a friend goes through GameInviteAdapter to inviteUser, which
 * marks that friend as invited on success. Every request is added to one CompositeDisposable that
 * is cleared when the view is destroyed, and small nested singletons supply pass-through mappers
 * and toast consumers.
 */
package com.melvabex.gsvoiceroomcomponent.view.dialog

import app.ui.dialog.dismissOnStartIfRestored
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import app.base.AppContext
import app.device.DensityUtil
import com.obronix.common.network.api.BaseModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melvabex.gscommoncomponent.rx.addTo
import app.common.util.RxSchedulersHelper
import app.common.util.ScreenUtils2
import com.melvabex.gs.repository.data.common.GSCommon
import com.melvabex.gs.repository.data.common.GSCommon.TormeRelFriend
import com.melvabex.gs.repository.data.common.GSCommon.TormeRelInvite
import com.melvabex.gs.repository.data.common.GSCommon.GSInviteResponse
import app.family.repository.CommonRepository as GSCommonRepository
import app.gift.action.FamilyRequests
import app.ui.dialog2.GameDialogParam
import com.melvabex.gsbasecomponent.fragment.BaseDialogFragment
import com.melvabex.gsbasecomponent.multyAdapter.CommonAdapter
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import app.common.ui.ToastUtils
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.gsvoiceroomcomponent.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

/**
 * Two constructors: the no-arg one is used when the system recreates the fragment, and the
 * two-argument one, called from show, fills the game fields and the share callback.
 */
class TormeRelInviteFragmentDialog : BaseDialogFragment {

    /**
     * View references found in onViewCreated; they are nullable and stay null until then, so every
     * use goes through a safe call.
     */
    private var shareView: ConstraintLayout? = null
    private var rootView: View? = null
    private var userConvene: ConstraintLayout? = null
    private var simpCallUp: SimpleDraweeView? = null
    private var tvTitle: TextView? = null
    private var tvDesc: TextView? = null
    private var userConveneRootView: ConstraintLayout? = null
    private var tvGoldCoin: TextView? = null

    //刷新控件
    private var smart: SmartRefreshLayout? = null

    /**** 分享回调 ****/
    private var shareListener: ((GameDialogParam.ShareParams) -> Unit)? = null

    companion object {

        /**
         * Builds a new instance with the given parameters and adds it under a fixed tag; it does
         * not look for an existing instance, so each call adds another dialog.
         */
        fun show(
            manager: FragmentManager,
            gameParams: GameDialogParam.GameParams,
            shareLisener: ((GameDialogParam.ShareParams) -> Unit)
        ) {
            TormeRelInviteFragmentDialog(
                gameParams,
                shareLisener
            ).showAllowingStateLoss(manager, "TormeRelInviteFragmentDialog")
        }
    }

    /**
     * Resolved lazily through Koin on first access; the invite-list, invite and convene requests
     * all go through this repository.
     */
    val mGSCommonRepository: GSCommonRepository by KoinJavaComponent.inject(GSCommonRepository::class.java)

    /**
     * Holds every subscription made by this dialog; onDestroyView calls clear(), which disposes
     * them but leaves the container usable for a later view.
     */
    private val disposables = CompositeDisposable()

    /**
     * These defaults stay in place when the no-arg constructor is used.
     */
    private var gameMode: Int = 0
    private var gameType: Int = 0
    private var source: Int = 0
    private var roomId: String = ""
    private var uid: Long = 0

    constructor()

    /**
     * The arguments live only in fields, not in a Bundle. If the system recreates this fragment,
     * it uses the no-arg constructor, so gameMode, gameType and source are 0, roomId and uid are
     * empty or 0, and shareListener is null; such a dialog is closed when it starts.
     */
    constructor(
        gameParams: GameDialogParam.GameParams,
        shareLisener: ((GameDialogParam.ShareParams) -> Unit)
    ) : this() {
        this.gameMode = gameParams.gameMode
        this.gameType = gameParams.gameType
        this.source = gameParams.source
        this.roomId = gameParams.roomId
        this.uid = gameParams.uid
        this.shareListener = shareLisener
    }

    /**
     * Created in onViewCreated; load results that arrive before that are dropped by the safe
     * calls.
     */
    private var gameInviteAdapter: GameInviteAdapter? = null

    /**
     * The most recent page returned by the server, kept so load-more can read its nextPageToken.
     */
    private var tormeRelInvite: TormeRelInvite? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops pending callbacks from writing into views that no longer exist.
        disposables.clear() // 当View被销毁时，停止所有活动的订阅
    }

    fun showAllowingStateLoss(manager: FragmentManager, tag: String) {
        // The add is committed with commitAllowingStateLoss, so it does not throw when the host
        // state is already saved, though the transaction can then be lost on restore.
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dismissOnStartIfRestored(savedInstanceState)
        // setStyle must run before the dialog is built, which is why it is called in onCreate
        // rather than in a later callback.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.UserThemeDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //横竖屏判断
        context?.let { context ->
            //屏幕竖屏
            if (ScreenUtils2.isPortrait(context)) {
                // The layout is picked by orientation at inflation time; both layouts are expected
                // to hold the ids looked up in onViewCreated.
                rootView = inflater.inflate(R.layout.dialog_fragment_invite_vertical, container)
            } else {
                rootView = inflater.inflate(R.layout.dialog_fragment_invite_horizontal, container)
            }
        }

        // If context is null, rootView stays null and the fragment has no view, so onViewCreated
        // does not run and nothing is loaded.
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the window size and gravity below are applied again each time
        // the dialog comes back to the foreground.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        val context = dialog?.window?.context
        context?.let {
            //横竖屏弹框动态设置
            if (ScreenUtils2.isPortrait(it)) {
                val params = dialog?.window?.attributes
                params?.width = WindowManager.LayoutParams.MATCH_PARENT
                params?.height = WindowManager.LayoutParams.WRAP_CONTENT
                // The attributes object is assigned back to the window so the changed width and
                // height take effect.
                dialog?.window?.attributes = params

                dialog?.window?.setGravity(Gravity.BOTTOM)
            } else {
                val params = dialog?.window?.attributes
                // 375dp is converted to pixels with the app context, so the landscape dialog has a
                // fixed width that does not depend on screen size.
                params?.width = DensityUtil.dp2px(AppContext.getContext(), 375f)
                params?.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialog?.window?.attributes = params

                dialog?.window?.setGravity(Gravity.CENTER)
            }
        }

        // A transparent window background lets the layout's own background and shape show without
        // the default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = context

        // Without a context the method returns before any click listener is set or any data is
        // requested.
        context ?: return

        //分享微信
        rootView?.findViewById<ImageView>(R.id.iv_share_game_wx)?.let { iv ->
            iv.setOnClickListener {
                //shareType: 1分享微信 2朋友圈 4qq
                shareListener?.invoke(
                    GameDialogParam.ShareParams(
                        1,
                        source,
                        gameType,
                        gameMode,
                        roomId,
                        uid
                    )
                )
            }
        }

        //分享朋友圈
        rootView?.findViewById<ImageView>(R.id.iv_share_game_pyq)?.let { iv ->
            iv.setOnClickListener {
                // Each click builds a new ShareParams from the current fields; if shareListener is
                // null, the click does nothing.
                shareListener?.invoke(
                    GameDialogParam.ShareParams(
                        2, source, gameType, gameMode, roomId, uid
                    )
                )
            }
        }

        //分享QQ
        rootView?.findViewById<ImageView>(R.id.iv_share_game_qq)?.let { iv ->
            iv.setOnClickListener {
                shareListener?.invoke(
                    GameDialogParam.ShareParams(
                        4,
                        source,
                        gameType,
                        gameMode,
                        roomId, uid
                    )
                )
            }
        }

        //快速跳聊
        userConvene = rootView?.findViewById(R.id.cl_user_convene)
        // These lookups are kept in fields because getInviteData fills and shows or hides them on
        // every page.
        simpCallUp = rootView?.findViewById(R.id.simp_call_up)
        tvTitle = rootView?.findViewById(R.id.tv_title)
        tvDesc = rootView?.findViewById(R.id.tv_desc)
        userConveneRootView = rootView?.findViewById(R.id.user_convene)
        tvGoldCoin = rootView?.findViewById(R.id.tv_gold_coin)

        //刷新控件
        smart = rootView?.findViewById(R.id.smart)
        // Auto load-more and pull-to-refresh are both off, so onLoadMore runs only when the user
        // drags up at the bottom of the list.
        smart?.setEnableAutoLoadMore(false)
        smart?.setEnableRefresh(false)

        // 按上一页返回的分页标记继续加载
        smart?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                // tormeRelInvite is null until the first page arrives, so a load-more before that
                // does nothing. Afterwards the token always comes from the most recent page.
                tormeRelInvite?.let {
                    // refresh is false here, so the page is appended rather than replacing the
                    // list.
                    getInviteData(it.nextPageToken, false)
                }
            }
        })

        //分享功能
        shareView = rootView?.findViewById(R.id.share_view)

        //好友列表
        context.let { context ->
            val rvFriendList = rootView?.findViewById<RecyclerView>(R.id.rv_friend_list)
            rvFriendList?.layoutManager = LinearLayoutManager(context)
            // The click lambda passes the tapped friend plus the dialog's current source, game
            // type, game mode and room id to inviteUser.
            gameInviteAdapter = GameInviteAdapter(context) {
                //点击邀请
                inviteUser(it, source, gameType, gameMode, roomId)
            }
            rvFriendList?.adapter = gameInviteAdapter
        }

        // The first request sends an empty page token and refresh=true, so its friend list
        // replaces whatever the adapter holds.
        getInviteData("", true)

    }

    /**
     * Serves both the first load and load-more: with refresh=true the list is replaced, and with
     * refresh=false the load-more footer is finished and the page is appended. Example: the first
     * call ("", true) shows page one; a drag then calls (page one's nextPageToken, false) and adds
     * page two below it.
     */
    private fun getInviteData(pageToken: String, refresh: Boolean) {
        gameInviteRepository(pageToken, source, gameType, gameMode)
            .subscribeOn(Schedulers.io()) // 在IO线程请求网络
            .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理结果
            .subscribe(Consumer<TormeRelInvite> {
                // Stored before the UI updates so that the next load-more uses this page's token.
                tormeRelInvite = it
                //是否显示分享
                if (it.showShare) {
                    // Share visibility follows the server flag on every page, so a later page can
                    // hide a section shown by an earlier one.
                    shareView?.visibility = View.VISIBLE
                } else {
                    shareView?.visibility = View.GONE
                }
                //是否显示召集
                if (it.showConvene) {
                    userConvene?.visibility = View.VISIBLE
                    //赋值
                    val gsConveneInvite = it.conveneInvite
                    if (gsConveneInvite != null) {
                        userConvene?.visibility = View.VISIBLE
                        simpCallUp?.setImageURI(gsConveneInvite.icon)
                        tvTitle?.text = gsConveneInvite.title
                        tvDesc?.text = gsConveneInvite.desc
                        // The amount and unit are joined with one space; for example, a goldCoin
                        // of 50 and a coinUnit of U give "50 U".
                        tvGoldCoin?.text = "${gsConveneInvite.goldCoin} ${gsConveneInvite.coinUnit}"
                        // The listener is set again on each page and replaces the previous one;
                        // convene reads the dialog's fields, not the page data.
                        userConvene?.setOnClickListener {
                            //点击召集
                            convene(gameType, gameMode, roomId)
                        }
                    }

                } else {
                    userConvene?.visibility = View.GONE
                }
                //列表赋值
                if (refresh) {
                    // replaceAll drops earlier rows, so only the first load uses it.
                    gameInviteAdapter?.replaceAll(it.friendList)
                } else {
                    // The footer is marked successful before the new rows are appended.
                    smart?.finishLoadMore(true)
                    gameInviteAdapter?.addAll(it.friendList)
                }
                smart?.setEnableLoadMore(it.noMoreData)

            }, Consumer<Throwable> { t ->
                if (!refresh) {
                    // Only a load-more has a footer to finish; a failed first load just shows the
                    // toast.
                    smart?.finishLoadMore(false)
                }
                // Every load failure shows the same fixed toast, whatever the error.
                LoadErrorConsumer.instance.accept(t)
            })
            .addTo(disposables)
    }

    //获取
    private fun gameInviteRepository(
        nextPage: String,
        source: Int,
        gameType: Int,
        gameMode: Int
    ): Single<TormeRelInvite> {
        // The request carries the page token together with the game parameters; the map step
        // returns the response unchanged.
        return mGSCommonRepository.getGameConfig(
            FamilyRequests.GetGameConfig(
                nextPage,
                source,
                gameType,
                gameMode
            )
        )
            .map(GameInviteMapper.instance)
    }

    /**** 点击邀请 ****/
    private fun inviteUser(
        tormeRelFriend: TormeRelFriend,
        source: Int,
        gameType: Int,
        gameMode: Int,
        roomId: String
    ) {
        // The invite targets the friend's own uid, not the dialog's uid field.
        inviteUserRepository(tormeRelFriend.uid, source, gameType, gameMode, roomId)
            .subscribeOn(Schedulers.io()) // 在IO线程请求网络
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<GSCommon.GSInviteResponse> {
                //邀请成功
                if (it.success) {
                    //重设状态
                    tormeRelFriend.canInvite = false
                    //刷新列表
                    gameInviteAdapter?.notifyDataSetChanged()
                    //提示邀请成功
                    ToastUtils.show("邀请成功")

                } else {
                    // On a failure reported by the server, its message is shown, and the friend
                    // keeps canInvite, so the button stays enabled.
                    ToastUtils.show(it.message)
                }

            }, InviteErrorConsumer.instance)
            .addTo(disposables)
    }

    //邀请
    private fun inviteUserRepository(
        uid: Long,
        source: Int,
        gameType: Int,
        gameMode: Int,
        roomId: String
    ): Single<GSInviteResponse> {
        return mGSCommonRepository.getGameCommon(
            FamilyRequests.GetGameCommon(
                uid,
                source,
                gameType,
                gameMode,
                roomId
            )
        )
            .map(InviteResultMapper.instance)
    }

    private fun convene(gameType: Int, gameMode: Int, roomId: String) {
        // The convene result only produces a toast; the card and the list are not reloaded
        // afterwards.
        userConveneRepository2(gameType, gameMode, roomId)
            .compose(RxSchedulersHelper.singleSchedulers())
            .subscribe(
                ConveneSuccessConsumer.instance,
                ConveneErrorConsumer.instance
            )
            .addTo(disposables)
    }

    private fun userConveneRepository2(
        gameType: Int,
        gameMode: Int,
        roomId: String
    ): Single<BaseModel> {
        // Sends the game type, game mode and room id; the map step passes the model through
        // unchanged.
        return mGSCommonRepository.postFamilyAction(
            FamilyRequests.PostFamilyAction(gameType, gameMode, roomId)
        ).map(BaseModelMapper.instance)
    }


    /**
     *获取row层对象
     * */
    private class ItemViewCreator<V : View> : ViewCreator<KtConstraintLayout> {

        override fun create(it: ViewGroup): KtConstraintLayout {
            // attachToRoot is false because RecyclerView attaches rows itself; the cast requires
            // the layout's root to be a KtConstraintLayout, or a ClassCastException is thrown.
            return LayoutInflater.from(it.context).inflate(R.layout.layout_game_friend, it, false) as KtConstraintLayout
        }

        companion object {
            /**
             * One stateless instance is shared by every adapter that registers it.
             */
            internal val instance = ItemViewCreator<View>()
        }
    }

    /**
     * The adapter's item type is the broad GSCommon, but only TormeRelFriend rows are registered,
     * each with its own invite callback.
     */
    class GameInviteAdapter(
        var context: Context,
        private val onItem: (item: TormeRelFriend) -> Unit
    ) : CommonAdapter<GSCommon>() {

        override fun onRegister() {
            super.onRegister()

            // Only TormeRelFriend entries are registered, each bound through a FriendPresenter.
            registerType(TormeRelFriend::class.java, ItemViewCreator.instance) {
                // A new presenter is made for each created row view and then reused as the row is
                // rebound.
                FriendPresenter(it)
            }
        }

        inner class FriendPresenter(view: KtConstraintLayout) : BasePresenter<KtConstraintLayout, TormeRelFriend>(view) {

            /**
             * Every branch sets visibility explicitly because rows are recycled; an onlineState
             * outside 0, 1 and 2 matches no branch, so the row keeps the state views from its
             * previous binding.
             */
            override fun bind(data: TormeRelFriend) {
                //头像加载
                view.findViewById<SGPortraitView>(R.id.item_portrait_view).load(data.avatar)
                //昵称
                val itemName = view.findViewById<TextView>(R.id.tv_item_name)
                itemName.text = data.nickname
                //性别
                if (data.gender == 1) {
                    view.findViewById<ImageView>(R.id.iv_item_gender).setImageResource(R.drawable.common_icon_nan)
                } else {
                    view.findViewById<ImageView>(R.id.iv_item_gender).setImageResource(R.drawable.common_icon_nv)
                }
                //用户等级 有内容显示 没有就隐藏
                val userLeve = view.findViewById<SimpleDraweeView>(R.id.portrait_user_level)
                // isNullOrEmpty covers both a null userLevel and a null or empty icon, so the
                // level badge is hidden in all of those cases.
                if(data.userLevel?.levelIcon.isNullOrEmpty()) {
                    userLeve.visibility = View.GONE
                }else {
                    userLeve.setImageURI(data.userLevel?.levelIcon)
                    userLeve.visibility = View.VISIBLE
                }

                //伙伴勋章 有内容显示 没有就隐藏
                val tvItemBuddy = view.findViewById<SimpleDraweeView>(R.id.tv_item_buddy)
                // The buddy badge follows the same rule: it is shown only when buddyIcon is
                // non-empty.
                if(data.buddyIcon.isNullOrEmpty()) {
                    tvItemBuddy.visibility = View.GONE
                }else {
                    tvItemBuddy.setImageURI(data.buddyIcon)
                    tvItemBuddy.visibility = View.VISIBLE
                }

                //在线状态
                when (data.onlineState) {
                    //离线
                    0 -> {
                        view.findViewById<ConstraintLayout>(R.id.game_state).visibility = View.GONE
                        view.findViewById<TextView>(R.id.user_state_onlin).visibility = View.GONE

                        view.findViewById<TextView>(R.id.user_state_offline).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.user_state_offline).text = data.stateText
                    }
                    //在线
                    1 -> {
                        view.findViewById<ConstraintLayout>(R.id.game_state).visibility = View.GONE
                        view.findViewById<TextView>(R.id.user_state_onlin).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.user_state_offline).visibility = View.GONE

                        view.findViewById<TextView>(R.id.user_state_onlin).text = data.stateText
                    }
                    //游戏中
                    2 -> {
                        view.findViewById<ConstraintLayout>(R.id.game_state).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.user_state_onlin).visibility = View.GONE
                        view.findViewById<TextView>(R.id.user_state_offline).visibility = View.GONE

                        // A missing game icon hides only the icon; the game description is still
                        // set below.
                        if(data.gameIcon.isNullOrEmpty()) {
                            view.findViewById<SimpleDraweeView>(R.id.simp_online_state).visibility = View.GONE
                        }else {
                            //游戏icon
                            view.findViewById<SimpleDraweeView>(R.id.simp_online_state).setImageURI(data.gameIcon)
                            view.findViewById<SimpleDraweeView>(R.id.simp_online_state).visibility = View.VISIBLE
                        }
                        //游戏描述
                        view.findViewById<TextView>(R.id.tv_item_des).text = data.gameDesc
                    }
                }
                //邀请按钮状态
                view.findViewById<Button>(R.id.tv_item_sub_title).isEnabled = data.canInvite
                if (data.canInvite) {
                    // Two fixed ARGB colors mark the enabled and the invited states.
                    view.findViewById<Button>(R.id.tv_item_sub_title).setTextColor(Color.parseColor("#fffc7d05"))
                    view.findViewById<Button>(R.id.tv_item_sub_title).text = data.inviteText
                } else {
                    view.findViewById<Button>(R.id.tv_item_sub_title).setTextColor(Color.parseColor("#ffb6b5b6"))
                    // The invited label is fixed text and replaces the server's inviteText.
                    view.findViewById<Button>(R.id.tv_item_sub_title).text = "已邀请"
                }

                //邀请回调
                view.findViewById<Button>(R.id.tv_item_sub_title).setOnClickListener {
                    // The bound object itself is passed on, which lets inviteUser change canInvite
                    // on the adapter's own item.
                    onItem.invoke(data)
                }
            }
        }
    }


    /**
     * Identity mapper: the response is returned unchanged, with no validation or conversion.
     */
    private class GameInviteMapper : Function<TormeRelInvite, TormeRelInvite> {
        override fun apply(it: TormeRelInvite): TormeRelInvite {
            return it
        }

        companion object {
            internal val instance = GameInviteMapper()
        }
    }

    private class LoadErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // The Throwable is ignored; every invite-list error shows the same message.
            ToastUtils.show("获取失败")
        }

        companion object {
            internal val instance = LoadErrorConsumer()
        }
    }

    private class InviteErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // The Throwable is ignored; every failed invite request shows the same fixed message.
            ToastUtils.show("邀请失败")
        }

        companion object {
            internal val instance = InviteErrorConsumer()
        }
    }

    /**
     * Identity mapper for invite responses; success and message are read later in inviteUser.
     */
    private class InviteResultMapper : Function<GSInviteResponse, GSInviteResponse> {
        override fun apply(it: GSInviteResponse): GSInviteResponse {
            return it
        }

        companion object {
            internal val instance = InviteResultMapper()
        }
    }

    private class ConveneSuccessConsumer : Consumer<BaseModel> {
        /**
         * The returned model is not inspected; any successful emission counts as a convene
         * success.
         */
        override fun accept(any: BaseModel) {
            //召集成功
            ToastUtils.show("召集成功")
        }

        companion object {
            internal val instance = ConveneSuccessConsumer()
        }
    }

    private class ConveneErrorConsumer : Consumer<Throwable> {
        override fun accept(err: Throwable) {
            // The error's own message is shown when it has one; otherwise the fixed fallback text
            // is used.
            ToastUtils.show(err.message ?: "召集失败")
        }

        companion object {
            internal val instance = ConveneErrorConsumer()
        }
    }

    /**
     * Identity mapper for the convene response, kept so the request chain has the same shape as
     * the other two.
     */
    private class BaseModelMapper : Function<BaseModel, BaseModel> {
        override fun apply(it: BaseModel): BaseModel {
            return it
        }

        companion object {
            internal val instance = BaseModelMapper()
        }
    }
}
