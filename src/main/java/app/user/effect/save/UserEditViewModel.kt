/*
 * Edit-profile view model that maps intents to user, save and family actions and reduces their
 * results in two layers. userReducer handles the processor's PelneFenResult values and the
 * certification result, and hands every other result to the companion reducer, which covers
 * ActionResults and the group check. Two fields carry data from an intent to its later result:
 * actionFromIntent sets saveMessage and askedMatchGroup when it maps an intent, and userReducer
 * reads them when the matching result arrives. A second save or SetMatchMode issued before the
 * first result comes back therefore overwrites the value that the earlier result will show.
 */
package app.user.effect.save

import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import app.gift.action.FamilyRequests
import app.mall.result.ActionResults
import app.mall.result.GuardStatusResults
import app.tracking.PelneFenIntent
import app.mall.result.FamilyResults
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.middleware.result.PelneFenResult
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gsusercomponent.view.PelneFenViewState
import io.reactivex.functions.BiFunction

public class UserEditViewModel : MviBaseViewModel<PelneFenViewState>(){

    /** What the save in flight tells on success, and the match group asked for. */
    private var saveMessage: String? = null
    /**
     * Starts at 0 and stays so until a SetMatchMode intent sets it; only a certification success
     * copies it into matchGroup.
     */
    private var askedMatchGroup = 0

    /**
     * The results of the processor's user calls: the signed-in user (the edit page shows it as
     * userInfo), the profile save and the real-name check a match-group change waits for; the
     * rest as [reducer].
     */
    private val userReducer = BiFunction<PelneFenViewState, MviResult, PelneFenViewState> { state, result ->
        when (result) {
            is PelneFenResult.GetUserInfoResult.Loading -> state.copy(PelneFenViewState.EffectState.Loading)
            is PelneFenResult.GetUserInfoResult.Failure -> state.copy(
                PelneFenViewState.EffectState.LoadingError, state.userInfo.copy(message = result.error.message))
            is PelneFenResult.GetUserInfoResult.Success -> {
                // A safe cast: if data is not a PelneFen.User, both user and userInfo become null
                // instead of the reducer throwing.
                val user = result.data as? PelneFen.User
                // Success clears the effect to NONE while filling both user fields in one copy.
                state.copy(PelneFenViewState.EffectState.NONE, state.userInfo.copy(
                    user = user,
                    userInfo = user?.let {
                        // Positional, so this field order has to follow the CoupleUserInfo
                        // constructor.
                        PelneFen.CoupleUserInfo(it.uid, it.nick, it.myPortrait, it.gender, it.birthday, it.sign, it.isPortraitAudited)
                    }))
            }
            is PelneFenResult.SaveUserInfoResult.Loading -> state.copy(PelneFenViewState.EffectState.ShowLoading)
            is PelneFenResult.SaveUserInfoResult.Failure -> state.copy(
                PelneFenViewState.EffectState.ShowLoadingError, state.userInfo.copy(errorMessage = result.error.message))
            is PelneFenResult.SaveUserInfoResult.Success -> state.copy(
                PelneFenViewState.EffectState.SaveInfo, state.userInfo.copy(message = saveMessage))
            is FamilyResults.CertificationInfoResult.Loading -> state.copy(PelneFenViewState.EffectState.ShowLoading)
            is FamilyResults.CertificationInfoResult.Failure -> state.copy(
                PelneFenViewState.EffectState.ShowLoadingError, state.userInfo.copy(errorMessage = result.error.message))
            is FamilyResults.CertificationInfoResult.Success -> state.copy(
                PelneFenViewState.EffectState.GroupCheck, state.userInfo.copy(
                    // 0 passed the real-name check, 1 not yet
                    realNameStatus = if (result.data.maskedName.isNullOrEmpty()) 1 else 0,
                    matchGroup = askedMatchGroup))
            else -> reducer.apply(state, result)
        }
    }

    /** The profile fields the server keeps, as the save sends them. */
    private fun profileOf(info: PelneFenInfo?): Map<String, String> {
        // With no info or no profile the save sends an empty map, so no fields at all.
        val profile = info?.profile ?: return emptyMap()
        // Every key is always present: null strings become "" and numbers go through toString. For
        // a profile with nick null and gender 1, the map holds "nick" to "" and "gender" to "1".
        return mapOf(
            "nick" to (profile.nick ?: ""),
            "portrait" to (profile.portrait ?: ""),
            "gender" to profile.gender.toString(),
            "birthday" to (profile.birthday ?: ""),
            "sign" to (profile.sign ?: ""),
            "match_group" to profile.match_group.toString()
        )
    }

    companion object {
        /**
         * Shared and stateless, unlike userReducer. A group-check success sets the same GroupCheck
         * effect as a certification success but fills groupCount and isGroup instead of
         * realNameStatus and matchGroup. Results that neither reducer knows leave the state as an
         * equal copy.
         */
        private val reducer = BiFunction<PelneFenViewState, MviResult, PelneFenViewState> { state, result ->
            when(result){
                is ActionResults.LoadUserInfoResult ->
                    when(result){
                        is ActionResults.LoadUserInfoResult.InFlight -> state.copy(
                            PelneFenViewState.EffectState.Loading
                        )
                        is ActionResults.LoadUserInfoResult.Failure -> state.copy(
                            PelneFenViewState.EffectState.LoadingError,
                            state.userInfo.copy(
                                message = result.error.message
                            )
                        )
                        is ActionResults.LoadUserInfoResult.Success -> state.copy(
                            PelneFenViewState.EffectState.NONE,
                            state.userInfo.copy(
                                age = result.age
                            )
                        )
                    }
                is ActionResults.SaveInfoResult ->
                    when(result){
                        is ActionResults.SaveInfoResult.InFlight -> state.copy(
                            PelneFenViewState.EffectState.ShowLoading
                        )
                        is ActionResults.SaveInfoResult.Failure -> state.copy(
                            PelneFenViewState.EffectState.ShowLoadingError,
                            state.userInfo.copy(
                                message = result.error.message
                            )
                        )
                        is ActionResults.SaveInfoResult.Success -> state.copy(
                            PelneFenViewState.EffectState.SaveInfo,
                            state.userInfo.copy(profile = result.profile)
                        )
                    }
                is GuardStatusResults.GroupCheckResult ->
                    when(result){
                        is GuardStatusResults.GroupCheckResult.InFlight -> state.copy(
                            PelneFenViewState.EffectState.ShowLoading
                        )
                        is GuardStatusResults.GroupCheckResult.Failure -> state.copy(
                            PelneFenViewState.EffectState.ShowLoadingError,
                            state.userInfo.copy(
                                message = result.error.message
                            )
                        )
                        is GuardStatusResults.GroupCheckResult.Success -> state.copy(
                            PelneFenViewState.EffectState.GroupCheck,
                            state.userInfo.copy(
                                groupCount = result.groupCount,
                                isGroup = result.isGroup
                            )
                        )
                    }
                else -> state.copy()
            }
        }
    }

    /**
     * Returns the instance-level reducer, which has to live on the instance because it reads
     * saveMessage and askedMatchGroup.
     */
    override fun reducer(): BiFunction<PelneFenViewState, MviResult, PelneFenViewState> = userReducer

    /**
     * The return type is MviAction rather than PelneFenAction because a group check maps to
     * FamilyRequests.GetFamilyCount with the intent's groupId. Unlisted intents throw
     * NotImplementedError.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction =
        when (intent) {
            is PelneFenIntent.LoadUserInfoIntent, is PelneFenIntent.Load ->
                PelneFenAction.GetLocalUserInfoAction
            is PelneFenIntent.SaveInfoIntent -> {
                // Cleared so that a single-field save reports a null message on success rather
                // than one left over from an earlier profile save.
                saveMessage = null
                // The whole save is this one key/value pair.
                PelneFenAction.SaveUserInfoAction(mapOf(intent.key to intent.value))
            }
            is PelneFenIntent.SaveSuccess -> {
                // Kept for the SaveUserInfoResult.Success branch, which puts it into
                // userInfo.message.
                saveMessage = intent.message
                // Sends the full profile map built by profileOf.
                PelneFenAction.SaveUserInfoAction(profileOf(intent.info))
            }
            is PelneFenIntent.ShowSuccess -> {
                // Handled exactly like SaveSuccess.
                saveMessage = intent.message
                PelneFenAction.SaveUserInfoAction(profileOf(intent.info))
            }
            is PelneFenIntent.SetMatchMode -> {
                // Remembered here because the certification request carries no mode; the success
                // branch reads it back.
                askedMatchGroup = intent.mode
                // A match-group change first asks for the certification status; the result decides
                // realNameStatus.
                FamilyRequests.GetCertificationStatus
            }
            is PelneFenIntent.GroupCheckIntent ->FamilyRequests.GetFamilyCount(intent.groupId)
            else -> throw NotImplementedError()
        }

    /**
     * Same starting state as PerfectUserViewModel.
     */
    override fun reducerDefault(): PelneFenViewState {
        return PelneFenViewState.initial()
    }
}
