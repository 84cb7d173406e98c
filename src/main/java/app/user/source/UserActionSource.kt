package app.user.source

import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.source.api.BindPhone
import com.melvabex.gs.repository.source.api.QQLogin
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import l.b.i0

/**
 * There is one method per PelneFenAction subtype. The parameter type picks the call, so actions
 * cannot be swapped between methods.
 */
interface UserActionSource {

    fun logout(action: PelneFenAction.Logout): i0<Boolean>

    /**
     * This takes its own LogoutAll action, so a plain Logout action cannot be passed here.
     */
    fun logoutAll(action: PelneFenAction.LogoutAll): i0<Boolean>

    fun getUserAge(action: PelneFenAction.GetUserAge): i0<Int>

    fun verifyCode(action: PelneFenAction.VerifyCode): i0<Boolean>

    fun updateNickname(action: PelneFenAction.UpdateNickname): i0<Boolean>

    fun updateGender(action: PelneFenAction.UpdateGender): i0<Boolean>

    fun checkRealName(action: PelneFenAction.CheckRealName): i0<Boolean>

    /**
     * Returns PelneFenInfo from the common component, not one of the PelneFen parts used below.
     */
    fun getUserInfo(action: PelneFenAction.GetUserInfo): i0<PelneFenInfo>

    fun getUserProfile(action: PelneFenAction.GetUserProfile): i0<PelneFen.Profile>

    fun getUserBadge(action: PelneFenAction.GetUserBadge): i0<PelneFen.Badge>

    fun getUserCoin(action: PelneFenAction.GetUserCoin): i0<PelneFen.Wallet>

    fun getUserLevel(action: PelneFenAction.GetUserLevel): i0<PelneFen.Level>

    fun getUserRelation(action: PelneFenAction.GetUserRelation): i0<PelneFen.Relation>

    fun getUserStats(action: PelneFenAction.GetUserStats): i0<PelneFen.Stats>

    /**
     * Yields PelneFen.Stats, the same type as getUserStats.
     */
    fun getUserSummary(action: PelneFenAction.GetUserSummary): i0<PelneFen.Stats>

    fun getUserTask(action: PelneFenAction.GetUserTask): i0<PelneFen.Task>

    /**
     * Shares PelneFen.Wallet with getUserCoin.
     */
    fun getUserWallet(action: PelneFenAction.GetUserWallet): i0<PelneFen.Wallet>

    fun setPrivacy(action: PelneFenAction.SetPrivacy): i0<Boolean>

    fun bindPhone(action: PelneFenAction.BindPhoneNumber): i0<BindPhone>

    fun loginQQ(action: PelneFenAction.LoginQQ): i0<QQLogin>

    fun updateAvatar(action: PelneFenAction.UpdateAvatar): i0<Boolean>

}
