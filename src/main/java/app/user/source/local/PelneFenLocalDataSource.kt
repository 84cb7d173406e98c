/*
 * Answers user queries from the SDK's in-memory state: the logged-in userModel and the latest
 * value of pelneFenCenterLiveData. Each answering method wraps its read in
 * Single.just(action).map, so the state is read only when a subscriber subscribes, not when the
 * method is called, and an exception thrown while reading or mapping reaches the subscriber as
 * onError. UserInfoMapper turns the raw SDK objects into the PelneFen result types. No call order
 * is required, but the results depend on whatever state the SDK holds at subscription time.
 */
package app.user.source.local

import com.melvabex.gs.repository.data.user.PelneFen
import app.user.mapper.UserInfoMapper
import app.user.source.PelneFenDataSource
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.source.api.BindPhone
import com.melvabex.gs.repository.source.api.QQLogin
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import io.reactivex.Single

/**
 * Serves user actions from the in-memory state of userSDK (userModel and pelneFenCenterLiveData) and
 * wraps each result in a Single.
 */
class PelneFenLocalDataSource(private val userSDK: PelneFenSdk) : PelneFenDataSource {
    override fun getPageRecord(action: PelneFenAction.GetPageRecordAction): Single<PelneFen.PageRecord> {
        TODO("Not yet implemented")
    }

    override fun phoneLogin(action: PelneFenAction.LoginByPhoneAction): Single<PelneFenInfo> {
        TODO("Not yet implemented")
    }

    override fun loadCoupleGuard(action: PelneFenAction.LoadCoupleGuardAction): Single<PelneFen.CoupleGuardInfo> {
        TODO("Not yet implemented")
    }

    override fun loadCoupleRequest(action: PelneFenAction.CoupleRequestAction): Single<PelneFen.CoupleRequestPage> {
        TODO("Not yet implemented")
    }

    override fun loadCoupleV2(action: PelneFenAction.LoadCoupleV2Action): Single<PelneFen.CoupleInfoV2> {
        TODO("Not yet implemented")
    }

    override fun loadGiftRecord(action: PelneFenAction.LoadGiftRecordAction): Single<PelneFen.GuardInfo> {
        TODO("Not yet implemented")
    }

    override fun loadGuard(action: PelneFenAction.LoadGuardAction): Single<PelneFen.GuardInfo> {
        TODO("Not yet implemented")
    }

    override fun addAndDeleteBuddy(action: PelneFenAction.AddAndDeleteBuddyAction): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun blackListBuddy(action: PelneFenAction.BlackListBuddyAction): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun coupleBreakUp(action: PelneFenAction.CoupleBreakUpAction): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun getLoginCode(action: PelneFenAction.GetCode): Single<Boolean> {
        TODO("Not yet implemented")
    }

    /**
     * Builds home-page info for action.uid. The lambda ignores its argument and reads action from
     * the enclosing scope instead. Both values are the same object here.
     */
    override fun getHomePge(action: PelneFenAction.GetUserHomeAction): Single<PelneFen.HomePageInfo> {
        return Single.just(action).map {
            // Own profile comes from the logged-in model, others from the user center data
            val userInfo: PelneFenInfo? = if (action.uid == userSDK.userModel.uid) {
                userSDK.userModel
            } else {
                // If the LiveData has not been populated, or its userInfo is missing, userInfo is
                // null and goes to the mapper as null.
                userSDK.pelneFenCenterLiveData.value?.userInfo
            }

            // Whichever profile was picked, the uid and sid passed first always come from the
            // logged-in model. The full center snapshot, which may itself be null, is passed as
            // well.
            UserInfoMapper.convertWithUid(
                userSDK.userModel.uid,
                userSDK.userModel.sid,
                userInfo,
                userSDK.pelneFenCenterLiveData.value
            )
        }
    }

    /**
     * Combines the logged-in model with the current center snapshot. The snapshot is read inside
     * map, so a later subscription sees newer LiveData values.
     */
    override fun getMyInfo(action: PelneFenAction.GetUserInfoAction): Single<PelneFen.Info> {
        return Single.just(action).map {
            UserInfoMapper.fromCenterInfo(
                userSDK.userModel,
                userSDK.pelneFenCenterLiveData.value
            )
        }
    }

    override fun getDefaultUserInfo(action: PelneFenAction.GetUserDefaultInfoAction): Single<PelneFen.Info> {
        TODO("Not yet implemented")
    }

    override fun confessionSend(action: PelneFenAction.ConfessionSendAction): Single<Int> {
        TODO("Not yet implemented")
    }

    /**
     * Builds couple info in one of two shapes, chosen by action.type, from the logged-in user's
     * profile alone. Nothing else is read.
     */
    override fun loadCouple(action: PelneFenAction.LoadCoupleAction): Single<PelneFen.CoupleInfo> {
        return Single.just(action).map {
            // Only type 1 takes this branch. Every other value, including 0 or a negative number,
            // falls through to the else shape.
            if (action.type == 1) {
                // Both partner entries are built from the current user. A null profile or field
                // becomes an empty string, so a missing profile never throws here. The two entries
                // differ only in their fourth argument.
                val coupleInfo =
                PelneFen.CoupleInfo(PelneFen.UserInfo(userSDK.userModel.uid, userSDK.userModel.profile?.nick ?: "",userSDK.userModel.profile?.portrait ?: "", 123456789L, userSDK.userModel.profile?.portrait_frame ?: ""), PelneFen.UserInfo(
                    userSDK.userModel.uid, userSDK.userModel.profile?.nick ?: "",
                    userSDK.userModel.profile?.portrait ?: "", 0, userSDK.userModel.profile?.portrait_frame ?: ""), null,
                    giftLists = mutableListOf<PelneFen>().apply {
                        // The range 0..10 is inclusive, so the list gets 11 identical GuardUser
                        // entries, each with a final argument of 1.
                        for (i in 0..10) {
                            this.add(
                                PelneFen.GuardUser(
                                    userSDK.userModel.uid,
                                    userSDK.userModel.profile?.nick ?: "",
                                    userSDK.userModel.profile?.portrait ?: "",
                                    userSDK.userModel.profile?.portrait_frame ?: "",
                                    12345L,
                                    0,
                                    "2020-09-28 11:12",
                                    null,
                                    1
                                )
                            )
                        }
                    },
                    hasMore = true)
                 // This value is the result of the if branch and so becomes the result of the map.
                 coupleInfo

            } else {
                // The partner fields and the third argument are all null. The 11 entries carry 2
                // as their final argument instead of 1, and hasMore is false, whereas the type 1
                // branch reports true.
                PelneFen.CoupleInfo(null, null, null,
                    giftLists = mutableListOf<PelneFen>().apply {
                        // The range is again inclusive, so this list also holds 11 entries.
                        for (i in 0..10) {
                            this.add(
                                PelneFen.GuardUser(
                                    userSDK.userModel.uid,
                                    userSDK.userModel.profile?.nick ?: "",
                                    userSDK.userModel.profile?.portrait ?: "",
                                    userSDK.userModel.profile?.portrait_frame ?: "",
                                    12345L,
                                    0,
                                    "2020-09-28 11:12",
                                    null,
                                    2
                                )
                            )
                        }
                    },
                    hasMore = false)
            }
        }
    }

    override fun saveUser(action: PelneFenAction.SaveUserInfoAction): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun userReport(action: PelneFenAction.UserReportAction): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun wearRing(action: PelneFenAction.CoupleRingWearAction): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun wxLogin(action: PelneFenAction.LoginByWXAction): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun qqLogin(action: PelneFenAction.LoginByQQAction): Single<QQLogin> {
        TODO("Not yet implemented")
    }

    override fun bindPhone(action: PelneFenAction.BindPhoneAction): Single<BindPhone> {
        TODO("Not yet implemented")
    }


}
