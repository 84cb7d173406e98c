package com.melvabex.gs.repository.data.user.source.remote

import app.repository.usercode.mapping.CoupleInfoMapper
import app.repository.usercode.mapping.GuardInfoMapper
import app.repository.usercode.mapping.PhoneLoginEmitter
import app.user.mapper.UserInfoMapper
import app.user.source.PelneFenDataSource
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.source.api.AddAndRemoveFriend
import com.melvabex.gs.repository.source.api.BindPhone
import com.melvabex.gs.repository.source.api.BreakUpRequest
import com.melvabex.gs.repository.source.api.GSCoupleV2Response
import com.melvabex.gs.repository.source.api.GSGuardResponse
import com.melvabex.gs.repository.source.api.ProposalRequest
import com.melvabex.gs.repository.source.api.WearRingRequest
import com.melvabex.gs.repository.source.api.PullBlack
import com.melvabex.gs.repository.source.api.QQLogin
import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import com.melvabex.gscommoncomponent.api.GSRuntimeException
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.obronix.common.baselibcomponent.http.NvwaError
import com.obronix.common.network.api.BaseModel
import com.obronix.common.user.api.UpdateUserProfileListener
import com.obronix.common.user.api.login.NewPhoneRebindCodeListener
import com.obronix.common.user.api.login.OldPhoneRebindCodeListener
import com.obronix.common.user.api.login.PhoneBindCodeListener
import com.obronix.common.user.api.login.PhoneLoginCodeListener
import com.obronix.common.user.api.login.QQLoginClientListener
import com.obronix.common.user.api.login.WechatLoginClientListener
import game.social.api.UserRelationApi
import io.reactivex.Single
import io.reactivex.SingleEmitter

/**
 * The user data the server keeps: sign-in through the user SDK (codes, phone, QQ, WeChat), the
 * user centre info and name card, and the relation calls of UserRelationApi. A refused call ends
 * as a GSRuntimeException with the server's code and message.
 */
class PelneFenRemoteDataSource(
    private val api: UserRelationApi,
    private val userSDK: PelneFenSdk
) : PelneFenDataSource {

    override fun getLoginCode(action: PelneFenAction.GetCode): Single<Boolean> = Single.create { emitter ->
        // The SDK takes the country code first, as the app's sign-in screens pass it.
        when (action.state) {
            PelneFenAction.GetCodeState.LOGIN ->
                userSDK.getPhoneLoginCode(COUNTRY, action.mobile, object : PhoneLoginCodeListener {
                    override fun onSuccess() = emitter.onSuccess(true)
                    override fun onError(error: NvwaError) = emitter.fail(error)
                })
            PelneFenAction.GetCodeState.BIND ->
                userSDK.getPhoneBindCode(COUNTRY, action.mobile, object : PhoneBindCodeListener {
                    override fun onSuccess() = emitter.onSuccess(true)
                    override fun onError(error: NvwaError) = emitter.fail(error)
                })
            PelneFenAction.GetCodeState.BIND_OLD ->
                userSDK.getOldPhoneReBindCode(COUNTRY, action.mobile, object : OldPhoneRebindCodeListener {
                    override fun onSuccess() = emitter.onSuccess(true)
                    override fun onError(error: NvwaError) = emitter.fail(error)
                })
            PelneFenAction.GetCodeState.BIND_NEW ->
                userSDK.getNewPhoneReBindCode(COUNTRY, action.mobile, 0, action.code, object : NewPhoneRebindCodeListener {
                    override fun onSuccess() = emitter.onSuccess(true)
                    override fun onError(error: NvwaError) = emitter.fail(error)
                })
        }
    }

    override fun phoneLogin(action: PelneFenAction.LoginByPhoneAction): Single<PelneFenInfo> =
        Single.create(PhoneLoginEmitter(action))

    override fun qqLogin(action: PelneFenAction.LoginByQQAction): Single<QQLogin> = Single.create { emitter ->
        userSDK.loginByQQClient(action.activity, object : QQLoginClientListener<PelneFenInfo> {
            override fun onNewData(data: PelneFenInfo) = emitter.onSuccess(QQLogin(1, data))
            override fun onError(error: NvwaError) = emitter.fail(error)
        })
    }

    /** True once the WeChat client took the request; the sign-in itself comes back through the WeChat callback. */
    override fun wxLogin(action: PelneFenAction.LoginByWXAction): Single<Boolean> = Single.create { emitter ->
        userSDK.loginByWeChatClient(object : WechatLoginClientListener {
            override fun onSuccess() = emitter.onSuccess(true)
            override fun onError(error: NvwaError) = emitter.fail(error)
        })
    }

    /** The signed-in user's centre info; the SDK keeps it (and its business info) for the pages that observe it. */
    override fun getMyInfo(action: PelneFenAction.GetUserInfoAction): Single<PelneFen.Info> =
        api.getUserCenterInfo(userSDK.uid, userSDK.uid).flatMap { data(it) }.map { center ->
            userSDK.userCenterLiveData.postValue(center)
            userSDK.setBusinessInfo(center.gsBusinessInfo)
            UserInfoMapper.fromCenterInfo(userSDK.userModel, center)
        }

    /** The page of [PelneFenAction.GetUserHomeAction.uid] as the signed-in user sees it (own page, buddy, blocked). */
    override fun getHomePge(action: PelneFenAction.GetUserHomeAction): Single<PelneFen.HomePageInfo> =
        api.getUserCenterInfo(userSDK.uid, action.uid).flatMap { data(it) }.map { center ->
            UserInfoMapper.convertWithUid(userSDK.uid, userSDK.userModel?.sid ?: "", center.userInfo ?: center, center)
        }

    override fun getDefaultUserInfo(action: PelneFenAction.GetUserDefaultInfoAction): Single<PelneFen.Info> =
        api.getNormalUserInfo().flatMap { data(it) }.map { UserInfoMapper.fromNormal(userSDK.userModel, it) }

    override fun blackListBuddy(action: PelneFenAction.BlackListBuddyAction): Single<Boolean> {
        val body = PullBlack(action.uid)
        return (if (action.blackFlag == 1) api.blockUser(body) else api.unblockUser(body)).flatMap { success(it) }
    }

    override fun addAndDeleteBuddy(action: PelneFenAction.AddAndDeleteBuddyAction): Single<Boolean> {
        val body = AddAndRemoveFriend(action.uid)
        return (if (action.addFlag == 1) api.addFriend(body) else api.deleteFriend(body)).flatMap { success(it) }
    }

    /** Breaks up with the lover the couple page names. */
    override fun coupleBreakUp(action: PelneFenAction.CoupleBreakUpAction): Single<Boolean> =
        api.breakUpLovers(BreakUpRequest(action.uid)).flatMap { success(it) }

    override fun wearRing(action: PelneFenAction.CoupleRingWearAction): Single<Boolean> =
        api.wearLoverRing(WearRingRequest(action.ringId)).flatMap { success(it) }

    /** Sends the confession letter; answers the user it went to. */
    override fun confessionSend(action: PelneFenAction.ConfessionSendAction): Single<Int> =
        api.proposeLovers(ProposalRequest(action.uid, action.title, action.content)).flatMap { success(it) }.map { action.uid.toInt() }

    override fun userReport(action: PelneFenAction.UserReportAction): Single<Boolean> = notHere("userReport")

    /** A page of the user's guard page: the user and the guards on the first, then the gifts received. */
    override fun loadGuard(action: PelneFenAction.LoadGuardAction): Single<PelneFen.GuardInfo> =
        api.getGuardPage(action.categoryId, action.lastId).flatMap { data(it) }
            .map(GuardInfoMapper<GSGuardResponse, PelneFen.GuardInfo>(action))

    /** A page of the gifts the user received, with the user on top. */
    override fun loadGiftRecord(action: PelneFenAction.LoadGiftRecordAction): Single<PelneFen.GuardInfo> =
        api.getGiftRecords(action.categoryId, action.lastId, action.pageSize, action.type).flatMap { data(it) }.map {
            val user = PelneFen.UserInfo(it.profile.uid, it.profile.nick, it.profile.portrait, it.guard_value, it.profile.portrait_frame)
            val records = it.gift_record.list.orEmpty().mapTo(ArrayList<PelneFen>()) { record ->
                PelneFen.GuardUser(record.profile.uid, record.profile.nick, record.profile.portrait,
                    portraitFrame = record.profile.portrait_frame, guardValue = 0L, gender = record.profile.gender, time = record.create_at,
                    giftInfo = PelneFen.GiftInfo(record.gift_id, record.gift_url, record.gift_name, record.gift_num, record.create_at), canProposal = 3)
            }
            PelneFen.GuardInfo(user, null, records, it.gift_record.index, it.gift_record.has_more)
        }

    /** A page of the guards of the signed-in user's couple, the one who gave most first. */
    override fun loadCoupleGuard(action: PelneFenAction.LoadCoupleGuardAction): Single<PelneFen.CoupleGuardInfo> =
        api.getLoverGuardList(action.pageToken).flatMap { data(it) }.map { page ->
            val guards = page.list.orEmpty().map {
                PelneFen.GuardUser(it.uid, it.nick, it.portrait, portraitFrame = it.portrait_frame, guardValue = it.guard_value,
                    gender = it.gender, time = "", giftInfo = null, canProposal = it.can_proposal ?: 0)
            }
            PelneFen.CoupleGuardInfo(guards, page.page_token, page.has_more)
        }

    /** A page of the couple requests the signed-in user received, newest first. */
    override fun loadCoupleRequest(action: PelneFenAction.CoupleRequestAction): Single<PelneFen.CoupleRequestPage> =
        api.getProposalList(action.offset, 20).flatMap { data(it) }.map { page ->
            val rows = page.list.orEmpty().map {
                PelneFen.CoupleRequestItemInfo(it.profile.uid, it.profile.nick, it.profile.portrait, it.title, it.content, it.is_agree)
            }
            PelneFen.CoupleRequestPage(rows, page.has_more, page.offset)
        }

    override fun loadCoupleV2(action: PelneFenAction.LoadCoupleV2Action): Single<PelneFen.CoupleInfoV2> = notHere("loadCoupleV2")

    /** A page of a couple page; the one cursor goes on whichever list the page shows. */
    override fun loadCouple(action: PelneFenAction.LoadCoupleAction): Single<PelneFen.CoupleInfo> =
        api.getLoverPageV2(action.coupleId, action.pageToken, action.pageToken).flatMap { data(it) }
            .map(CoupleInfoMapper<GSCoupleV2Response, PelneFen.CoupleInfo>(action))

    /** Where each user's game records go on: the server's cursor and the pages read so far. */
    private val recordPages = HashMap<Long, Pair<String, Int>>()

    /** A page of the user's games played (the first on [PelneFenAction.GetPageRecordAction.refresh]), with the user's card. */
    override fun getPageRecord(action: PelneFenAction.GetPageRecordAction): Single<PelneFen.PageRecord> {
        val (index, pages) = if (action.refresh) "" to 0 else recordPages[action.userId] ?: ("" to 0)
        return api.getGameRecords(action.userId, index, action.pageSize).flatMap { data(it) }.map { page ->
            recordPages[action.userId] = page.index to pages + 1
            val records = page.game_record.orEmpty().map {
                PelneFen.Record(it.game_name ?: "", it.game_url ?: "", it.total_num, it.win_num, it.win_percent ?: "")
            }
            val items = page.list.orEmpty().mapTo(ArrayList<PelneFen>()) {
                PelneFen.SingleRecord(it.game_name ?: "", it.game_url ?: "", it.win, it.create_at ?: "")
            }
            val user = PelneFen.RecordUser(page.profile?.portrait ?: "", page.profile?.nick ?: action.userName,
                records.sumOf { it.totalNum }, records, items)
            PelneFen.PageRecord(action.refresh, page.has_more, pages + 1, user)
        }
    }

    /** Sends the changed profile fields; the user SDK keeps them once the server took them. */
    override fun saveUser(action: PelneFenAction.SaveUserInfoAction): Single<Boolean> = Single.create { emitter ->
        userSDK.updatePartialUserProfile(HashMap<String, Any>(action.info), object : UpdateUserProfileListener {
            override fun onSuccess() = emitter.onSuccess(true)
            override fun onError(error: NvwaError) = emitter.fail(error)
        })
    }

    override fun bindPhone(action: PelneFenAction.BindPhoneAction): Single<BindPhone> = notHere("bindPhone")

    private fun <T> SingleEmitter<T>.fail(error: NvwaError) =
        onError(GSRuntimeException(error.errorMessage, NvwaError(error.errorCode, error.errorMessage)))

    private fun <T> data(response: GSBaseResponse<T>): Single<T> {
        val data = response.data
        return if (response.isSuccess && data != null) Single.just(data) else Single.error(refused(response))
    }

    private fun success(response: BaseModel): Single<Boolean> =
        if (response.isSuccess) Single.just(true) else Single.error(refused(response))

    private fun refused(response: BaseModel) =
        GSRuntimeException(response.error_msg, NvwaError(response.dm_error, response.error_msg))

    /** The request these actions carry names no server call yet (their answers are still empty shapes). */
    private fun <T> notHere(name: String): Single<T> = Single.error(UnsupportedOperationException("$name: no server call for this action yet"))

    companion object {
        private const val COUNTRY = "86"
    }
}
