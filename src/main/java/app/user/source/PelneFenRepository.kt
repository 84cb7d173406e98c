/*
 * Passes almost every user call straight to the remote data source, while a few calls also update
 * in-memory state and push events to subscribers. getLocalInfo builds the current user's info from
 * the SDK and stores it in cacheInfo. getHomePge fills a home page cache keyed by uid. After a
 * successful remote call, blackListBuddy and addAndDeleteBuddy patch that cache and emit the
 * patched page on homepageUpdateSubject. getLocalHomePage therefore only yields a page once
 * getHomePge has succeeded for that uid. loadGuard forwards any couple info it receives to
 * userGuardSubject.
 */
package app.user.source

import com.melvabex.gs.repository.data.user.PelneFen
import app.user.mapper.UserInfoMapper
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.source.api.BindPhone
import com.melvabex.gs.repository.source.api.QQLogin
import com.melvabex.gs.repository.source.api.WXLogin
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

open class PelneFenRepository constructor(private val userSDK: PelneFenSdk, private val local: PelneFenDataSource,
                                        private val remote: PelneFenDataSource) : PelneFenDataSource {

    /**
     * Set only when a getLocalInfo Single succeeds, so it holds the last info built from the SDK.
     */
    private var cacheInfo : PelneFen.Info? = null
    // home page info cached by user id
    private var cachePageInfo = HashMap<Long, PelneFen.HomePageInfo>()
    /**
     * PublishSubject does not replay, so a subscriber sees only the updates emitted after it
     * subscribes.
     */
    private var homepageUpdateSubject :  PublishSubject<PelneFen.HomePageInfo> = PublishSubject.create()
    /**
     * This subject is public and mutable, and nothing in this class emits on it, so callers both
     * feed and read it.
     */
    var wxLoginSubject: PublishSubject<WXLogin> = PublishSubject.create()
    private var userGuardSubject: PublishSubject<PelneFen.CoupleUserInfo> = PublishSubject.create()
    /**
     * Emits true after each successful addAndDeleteBuddy call, whether the flag added or deleted
     * the buddy.
     */
    private var addBuddySubject :  PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Exposed as Observable so that callers can subscribe but cannot emit through this reference.
     */
    fun registeraddBuddyNotifi(): Observable<Boolean> {
        return addBuddySubject
    }

    fun registerHomePageUpdate(): Observable<PelneFen.HomePageInfo> {
        return homepageUpdateSubject
    }

    /**
     * Returns the subject itself, so a caller can also push values into it.
     */
    fun registerUserGuard(): PublishSubject<PelneFen.CoupleUserInfo> {
        return userGuardSubject
    }

    fun registerWXLogin(): PublishSubject<WXLogin> {
        return wxLoginSubject
    }

    fun getLocalInfo(): Single<PelneFen.Info> {
        // The map runs at subscription time, so it reads the SDK state when subscribed, not when
        // this method is called.
        return Single.just("getLocalInfo")
                .map<PelneFen.Info> {
                    val user = userSDK.userModel
                    // A LiveData value is null until something has been set, and it is passed to
                    // the mapper unchanged.
                    val userCenterInfo = userSDK.pelneFenCenterLiveData.value
                    UserInfoMapper.fromCenterInfo(user, userCenterInfo)
                }.doOnSuccess {
                    cacheInfo = it
                }
    }

    override fun getLoginCode(action: PelneFenAction.GetCode): Single<Boolean> {
        return remote.getLoginCode(action)
    }

    override fun phoneLogin(action: PelneFenAction.LoginByPhoneAction): Single<PelneFenInfo> {
        return remote.phoneLogin(action)
    }

    override fun qqLogin(action: PelneFenAction.LoginByQQAction): Single<QQLogin> {
        return remote.qqLogin(action)
    }

    override fun loadGuard(action: PelneFenAction.LoadGuardAction): Single<PelneFen.GuardInfo> {
        // doOnSuccess runs before the value reaches downstream; a failed call or a null
        // coupleUserInfo emits nothing.
        return remote.loadGuard(action).doOnSuccess {
            val coupleUserInfo = it.coupleUserInfo
            if (coupleUserInfo != null) {
                userGuardSubject.onNext(coupleUserInfo)
            }

        }
    }

    override fun loadGiftRecord(action: PelneFenAction.LoadGiftRecordAction): Single<PelneFen.GuardInfo> {
        return remote.loadGiftRecord(action)
    }

    override fun loadCoupleGuard(action: PelneFenAction.LoadCoupleGuardAction): Single<PelneFen.CoupleGuardInfo> {
        return remote.loadCoupleGuard(action)
    }

    override fun loadCoupleRequest(action: PelneFenAction.CoupleRequestAction): Single<PelneFen.CoupleRequestPage> {
        return remote.loadCoupleRequest(action)
    }

    override fun loadCoupleV2(action: PelneFenAction.LoadCoupleV2Action): Single<PelneFen.CoupleInfoV2> {
        return remote.loadCoupleV2(action)
    }

    override fun loadCouple(action: PelneFenAction.LoadCoupleAction): Single<PelneFen.CoupleInfo> {
        return remote.loadCouple(action)
    }

    override fun getMyInfo(action: PelneFenAction.GetUserInfoAction): Single<PelneFen.Info> {
        return remote.getMyInfo(action)
    }

    override fun getHomePge(action: PelneFenAction.GetUserHomeAction): Single<PelneFen.HomePageInfo>  {
        return remote.getHomePge(action)
                .doOnSuccess {
                    // The cache key is the requested uid, and a later successful load for the same
                    // uid replaces the entry.
                    cachePageInfo.put(action.uid,it)
                }
    }

    override fun getDefaultUserInfo(action: PelneFenAction.GetUserDefaultInfoAction): Single<PelneFen.Info> {
        return remote.getDefaultUserInfo(action)
    }

    override fun getPageRecord(action: PelneFenAction.GetPageRecordAction): Single<PelneFen.PageRecord> {
        return remote.getPageRecord(action)
    }

    fun getLocalHomePage(action: PelneFenAction.GetLocalUserHomeAction): Maybe<PelneFen.HomePageInfo> {
        // The cache lookup is deferred until subscription, and the Maybe completes empty when no
        // page is cached for the uid.
        return Maybe.just(action)
                .flatMap<PelneFen.HomePageInfo> {
                    cachePageInfo.get(action.uid)?.let { Maybe.just(it) } ?: Maybe.empty()
                }
    }

    override fun wxLogin(action: PelneFenAction.LoginByWXAction): Single<Boolean> {
        return remote.wxLogin(action)
    }

    override fun saveUser(action: PelneFenAction.SaveUserInfoAction): Single<Boolean> {
        return remote.saveUser(action)
    }

    override fun wearRing(action: PelneFenAction.CoupleRingWearAction): Single<Boolean> {
        return remote.wearRing(action)
    }

    override fun confessionSend(action: PelneFenAction.ConfessionSendAction): Single<Int> {
        return remote.confessionSend(action)
    }

    override fun blackListBuddy(action: PelneFenAction.BlackListBuddyAction): Single<Boolean> {
        return remote.blackListBuddy(action).doOnSuccess {
            var userHomePageInfo : PelneFen.HomePageInfo?
            userHomePageInfo = cachePageInfo.get(action.uid)
            if (userHomePageInfo != null) {
                // A blackFlag of 1 sets isBlack to true, and any other value, for example 0, sets
                // it to false.
                val updateInfo = userHomePageInfo.copy(isBlack = action.blackFlag == 1)
                // PublishSubject emits synchronously, so subscribers reacting here would still
                // read the old page from the cache.
                homepageUpdateSubject.onNext(updateInfo)
                cachePageInfo.put(action.uid, updateInfo)
            }
        }
    }

    override fun bindPhone(action: PelneFenAction.BindPhoneAction): Single<BindPhone> {
        return remote.bindPhone(action)
    }

    override fun addAndDeleteBuddy(action: PelneFenAction.AddAndDeleteBuddyAction): Single<Boolean> {
        return remote.addAndDeleteBuddy(action).doOnSuccess {
            var userHomePageInfo : PelneFen.HomePageInfo?
            userHomePageInfo = cachePageInfo.get(action.uid)
            // When the uid has no cached page, no page update is sent, but addBuddySubject still
            // fires below.
            if (userHomePageInfo != null) {
                // An addFlag of 1 marks the user as a buddy, and any other value clears it.
                val updateInfo = userHomePageInfo.copy(isBuddy = action.addFlag == 1)
                homepageUpdateSubject.onNext(updateInfo)
                cachePageInfo.put(action.uid, updateInfo)
            }
            addBuddySubject.onNext(true)
        }
    }

    override fun coupleBreakUp(action: PelneFenAction.CoupleBreakUpAction): Single<Boolean> {
        return remote.coupleBreakUp(action)
    }

    override fun userReport(action: PelneFenAction.UserReportAction): Single<Boolean> {
        return remote.userReport(action)
    }

}
