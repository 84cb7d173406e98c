package app.user.source

import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.source.api.BindPhone
import com.melvabex.gs.repository.source.api.QQLogin
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import io.reactivex.Single

/**
 * There is one method per PelneFenAction subtype. The parameter type picks the call, so actions
 * cannot be swapped between methods.
 */
interface UserActionSource {

    fun logout(action: PelneFenAction.Logout): Single<Boolean>

    /**
     * This takes its own LogoutAll action, so a plain Logout action cannot be passed here.
     */
    fun logoutAll(action: PelneFenAction.LogoutAll): Single<Boolean>

    fun getUserAge(action: PelneFenAction.GetUserAge): Single<Int>

    fun verifyCode(action: PelneFenAction.VerifyCode): Single<Boolean>

    fun updateNickname(action: PelneFenAction.UpdateNickname): Single<Boolean>

    fun updateGender(action: PelneFenAction.UpdateGender): Single<Boolean>

    fun checkRealName(action: PelneFenAction.CheckRealName): Single<Boolean>

    /**
     * Returns PelneFenInfo from the common component, not one of the PelneFen parts used below.
     */
    fun getUserInfo(action: PelneFenAction.GetUserInfo): Single<PelneFenInfo>

    fun getUserProfile(action: PelneFenAction.GetUserProfile): Single<PelneFen.Profile>

    fun getUserBadge(action: PelneFenAction.GetUserBadge): Single<PelneFen.Badge>

    fun getUserCoin(action: PelneFenAction.GetUserCoin): Single<PelneFen.Wallet>

    fun getUserLevel(action: PelneFenAction.GetUserLevel): Single<PelneFen.Level>

    fun getUserRelation(action: PelneFenAction.GetUserRelation): Single<PelneFen.Relation>

    fun getUserStats(action: PelneFenAction.GetUserStats): Single<PelneFen.Stats>

    /**
     * Yields PelneFen.Stats, the same type as getUserStats.
     */
    fun getUserSummary(action: PelneFenAction.GetUserSummary): Single<PelneFen.Stats>

    fun getUserTask(action: PelneFenAction.GetUserTask): Single<PelneFen.Task>

    /**
     * Shares PelneFen.Wallet with getUserCoin.
     */
    fun getUserWallet(action: PelneFenAction.GetUserWallet): Single<PelneFen.Wallet>

    fun setPrivacy(action: PelneFenAction.SetPrivacy): Single<Boolean>

    fun bindPhone(action: PelneFenAction.BindPhoneNumber): Single<BindPhone>

    fun loginQQ(action: PelneFenAction.LoginQQ): Single<QQLogin>

    fun updateAvatar(action: PelneFenAction.UpdateAvatar): Single<Boolean>

}
