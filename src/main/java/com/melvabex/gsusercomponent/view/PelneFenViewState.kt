package com.melvabex.gsusercomponent.view

import app.game.model.SearchRoom2
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.mvi.MviViewState

/**
 * State of the user pages: the one-shot [effectState] the screen reacts to, and the [data] it
 * shows. The view models name the data part by what their page shows (pageData, content,
 * userInfo, statusInfo, viewState); all of them are [data].
 */
data class PelneFenViewState(
    val effectState: EffectState,
    val data: Data
) : MviViewState {

    val pageData: Data get() = data
    val content: Data get() = data
    val userInfo: Data get() = data
    val statusInfo: Data get() = data
    val viewState: Data get() = data
    val userData: Data get() = data
    val model: Data get() = data
    val user: Data get() = data
    val state: EffectState get() = effectState
    /** The confession dialog's name. */
    val error: Data get() = data
    /** The gift record page's names. */
    fun data(): Data = data
    fun effectState(): EffectState = effectState

    /** The record page's last page; before the first one, a first page on its way. */
    val recordState: PelneFen.PageRecord get() = data.pageCacheData ?: PelneFen.PageRecord(true, false, 0, null)

    fun withEffect(effect: EffectState, content: Data = data): PelneFenViewState =
        copy(effectState = effect, data = content)

    enum class EffectState {
        NONE,
        Loading,
        LoadingError,
        ShowLoading,
        ShowLoadingError,
        DATA,
        GetCode,
        SaveInfo,
        GroupCheck,
        PageRecord,
        Buddy,
        Black,
        GoIM,
        GoGame,
        GetNotifiyEnable,
        ShGuideData,
        FollowGuideData,
        LoverGuideData,
        RealNameSwitch,
        WearRing,
        ConfessionSend,
        CoupleBreakUp,
        CoupleRequest,
        GuardCountChange,
        ShareToUser
    }

    data class Data(
        // any page
        val errorMsg: String? = null,
        val errorMessage: String? = null,
        val loadingErrorMessage: String? = null,
        val message: String? = null,
        val msg: String? = null,
        val snackTip: String? = null,
        // me tab
        val user: PelneFen.User? = null,
        val mBtnInLoverType: Boolean = false,
        // home page and its settings
        val profileVo: PelneFen.Profile? = null,
        val buddy: Boolean = false,
        val blocker: Boolean = false,
        val isFollow: Boolean = false,
        val isGame: Boolean = false,
        val isNotifiyEnable: Boolean = false,
        val isShGuideData: Boolean = false,
        val isFollowGuideData: Boolean = false,
        /** The shown user's page and their relation to the signed-in user. */
        val relation: PelneFen.HomePageInfo? = null,
        /** The answer to entering the game room the shown user plays in. */
        val enterGameResult: SearchRoom2? = null,
        // records page
        val pageCacheData: PelneFen.PageRecord? = null,
        // guard and gift records
        var isRefresh: Boolean = true,
        /** A guard page's first page waits to be shown (the page clears it once shown). */
        var handled: Boolean = false,
        /** The last page of a guard or gift record page. */
        val guardPage: PelneFen.GuardInfo? = null,
        val giftRecords: List<PelneFen> = emptyList(),
        val giftCategory: List<PelneFen> = emptyList(),
        val total: Int = 0,
        val hasMore: Boolean = false,
        val isIM: Boolean = false,
        val realNameStatus: Int = 0,
        // profile edit
        val age: Int = 0,
        val profile: PelneFen.Profile? = null,
        val groupCount: Int = 0,
        val isGroup: Boolean = false,
        /** The match group asked for, told with the real-name check's answer. */
        val matchGroup: Int = 0,
        // couple
        val isEmpty: Boolean = true,
        val hasCouple: Boolean = false,
        val roomId: String = "",
        val status: Int = 0,
        val triggerType: Int = 0,
        val userInfo: PelneFen.CoupleUserInfo? = null,
        val loverUserInfo: PelneFen.CoupleUserInfo? = null,
        val help: String = "",
        val userRelationStatus: Int = 0,
        val userRelationInfo: PelneFen.CoupleUserInfo? = null,
        val guardUserInfoList: List<PelneFen> = emptyList(),
        val weedRingWearInfo: PelneFen.WornRing? = null,
        val confession: String = "",
        val guardCountChangeInfo: PelneFen.GuardCount? = null,
        /** A couple list's page: its rows and the cursor of the next. */
        val items: MutableList<PelneFen>? = null,
        val nextPage: String = "",
        // the couple page: the two users, the worn ring and the ring list of its first page, and
        // how many pages of its list are shown ([isFirstPage]: the last one was the first)
        val selfInfo: PelneFen.UserInfo? = null,
        val coupleInfo: PelneFen.UserInfo? = null,
        val ringInfo: PelneFen.RingInfo? = null,
        val ringList: MutableList<PelneFen>? = null,
        var pageIndex: Int = 0,
        val isFirstPage: Boolean = true,
        // the couple request page: the rows of its last page and where the next starts
        val coupleRequestList: MutableList<PelneFen> = ArrayList(),
        val offset: Int = 0
    ) {
        /** The couple page's names: the cursor of its next page, the guard whose count changed. */
        val nextCursor: String get() = nextPage
        val guardInfo: PelneFen.GuardCount? get() = guardCountChangeInfo

        /** The user settings page reads buddy, blocker and snackTip under these names. */
        val isBuddy: Boolean get() = buddy
        /** The me tab asks whether its lover guide was shown already. */
        val loverGuideShown: Boolean get() = mBtnInLoverType
        /** The match-group page reads the user's game settings (the match group) from the user. */
        val game: PelneFen.User? get() = user
        val isBlack: Boolean get() = blocker
        val tip: String? get() = snackTip
        /** The home page: whether notifications are on; the guide queries answer whether a guide is still to show. */
        val notifyEnable: Boolean get() = isNotifiyEnable
        val shGuideShown: Boolean get() = !isShGuideData
        val followGuideShown: Boolean get() = !isFollowGuideData

        // the gift record page's names: the user shown on top, the page's rows and where the next starts
        @JvmName("refreshing")
        fun isRefresh(): Boolean = isRefresh
        @JvmName("changeRefresh")
        fun setRefresh(refresh: Boolean) {
            isRefresh = refresh
        }
        fun hasMore(): Boolean = hasMore
        fun errorMsg(): String? = errorMsg
        fun header(): PelneFen.UserInfo? = guardPage?.userInfo
        fun userList(): MutableList<PelneFen> = guardPage?.giftRecord as? MutableList<PelneFen> ?: ArrayList()
        fun offset(): Long = guardPage?.pageToken ?: 0L

        // the guard page's names: a first page not shown yet, its user, top three and rows, and
        // where the next page starts
        val isLoadedOk: Boolean get() = isRefresh && handled
        val coupleUserInfo: PelneFen.CoupleUserInfo? get() = guardPage?.userInfo?.let {
            PelneFen.CoupleUserInfo(it.uid, it.nick, it.portrait, frameUri = it.portraitFrame, isBuddy = it.isFriend, guardCount = it.exp)
        }
        val hasCoupleInfo: Boolean get() = coupleUserInfo != null
        val guardRanking: List<PelneFen>? get() = guardPage?.guardList?.map {
            (it as PelneFen.GuardUser).let { g -> PelneFen.GuardUserInfo(g.uid, g.portrait, g.nick, g.guardValue) }
        }
        val guardList: MutableList<PelneFen> get() = userList()
        val lastGuardId: Long get() = offset()
        val authStatus: Int get() = realNameStatus
    }

    companion object {
        fun initial(): PelneFenViewState = PelneFenViewState(EffectState.NONE, Data())
        fun initialState(): PelneFenViewState = initial()
        fun getEmpty(): PelneFenViewState = initial()
        fun default(): PelneFenViewState = initial()
    }
}
