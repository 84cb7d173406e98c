/*
 * Declares the user operations as one method each: every method takes the PelneFenAction subtype
 * that carries its request and returns an RxJava 2 Single with one result or an error. Results
 * differ in kind: several calls give only a Boolean, confessionSend an Int, and the rest a
 * PelneFen type, a type from the source.api package or PelneFenInfo.
 */
package app.user.source

import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.source.api.BindPhone
import com.melvabex.gs.repository.source.api.QQLogin
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import io.reactivex.Single

/**
 * A source of user data: the local one (the signed-in user) or the remote one (the server).
 * PelneFenRepository sends each call to one of them.
 */
interface PelneFenDataSource {

    /**
     * The result is a Boolean; no code value comes back in it.
     */
    fun getLoginCode(action: PelneFenAction.GetCode): Single<Boolean>

    fun phoneLogin(action: PelneFenAction.LoginByPhoneAction): Single<PelneFenInfo>

    /**
     * Each login returns a different type: QQLogin here, PelneFenInfo for phoneLogin, a Boolean
     * for wxLogin.
     */
    fun qqLogin(action: PelneFenAction.LoginByQQAction): Single<QQLogin>

    fun loadGuard(action: PelneFenAction.LoadGuardAction): Single<PelneFen.GuardInfo>

    /**
     * Gives the same PelneFen.GuardInfo type as loadGuard.
     */
    fun loadGiftRecord(action: PelneFenAction.LoadGiftRecordAction): Single<PelneFen.GuardInfo>

    fun loadCoupleGuard(action: PelneFenAction.LoadCoupleGuardAction): Single<PelneFen.CoupleGuardInfo>

    fun loadCoupleRequest(action: PelneFenAction.CoupleRequestAction): Single<PelneFen.CoupleRequestPage>

    /**
     * loadCoupleV2 and loadCouple give separate types, CoupleInfoV2 and CoupleInfo.
     */
    fun loadCoupleV2(action: PelneFenAction.LoadCoupleV2Action): Single<PelneFen.CoupleInfoV2>

    fun loadCouple(action: PelneFenAction.LoadCoupleAction): Single<PelneFen.CoupleInfo>

    fun getMyInfo(action: PelneFenAction.GetUserInfoAction): Single<PelneFen.Info>

    fun getHomePge(action: PelneFenAction.GetUserHomeAction): Single<PelneFen.HomePageInfo>

    /**
     * Gives PelneFen.Info, the same type as getMyInfo.
     */
    fun getDefaultUserInfo(action: PelneFenAction.GetUserDefaultInfoAction): Single<PelneFen.Info>

    fun getPageRecord(action: PelneFenAction.GetPageRecordAction): Single<PelneFen.PageRecord>

    fun wxLogin(action: PelneFenAction.LoginByWXAction): Single<Boolean>

    fun saveUser(action: PelneFenAction.SaveUserInfoAction): Single<Boolean>

    fun wearRing(action: PelneFenAction.CoupleRingWearAction): Single<Boolean>

    fun confessionSend(action: PelneFenAction.ConfessionSendAction): Single<Int>

    fun blackListBuddy(action: PelneFenAction.BlackListBuddyAction): Single<Boolean>

    fun bindPhone(action: PelneFenAction.BindPhoneAction): Single<BindPhone>

    fun addAndDeleteBuddy(action: PelneFenAction.AddAndDeleteBuddyAction): Single<Boolean>

    fun coupleBreakUp(action: PelneFenAction.CoupleBreakUpAction): Single<Boolean>

    fun userReport(action: PelneFenAction.UserReportAction): Single<Boolean>
}
