/*
 * Turns user-related actions from an MVI action stream into result streams by calling
 * PelneFenRepository. Most transformers follow one pattern: for each action they call the
 * repository on the io scheduler. The value becomes a Success result, an error becomes a Failure
 * result, delivery moves to the main-thread scheduler, and a Loading result is emitted first. The
 * register actions instead subscribe to repository streams that can keep emitting, so one action
 * can yield many Success results. connections hands each action class, with its transformer, to
 * MviProcessor.ConnectionsBuilder. Empty and UserInfo map to Observable.empty, and
 * NotifyEnableAction is answered synchronously.
 */
package com.melvabex.gs.repository.middleware

import app.user.source.PelneFenRepository
import com.melvabex.gs.repository.middleware.action.PelneFenAction.*
import com.melvabex.gs.repository.middleware.result.PelneFenResult.*
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.gs.repository.mvi.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import app.gs.common.util.NotificationUtils
import app.mall.result.ActionResults
import app.mall.result.GuardStatusResults
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.middleware.result.PelneFenResult

/**
 * Keeps no state of its own beyond the repository and scheduler provider. The transformer fields
 * are built once at construction and capture both, so every connections call hands out the same
 * field objects, while the inline transformers are created anew per call.
 */
class PelneFenProcessor(private val repository: PelneFenRepository, private val schedulerProvider: SchedulerProvider) {

    /**
     * 获取登录验证码
     */
    private val getLoginCodeAction = ObservableTransformer<GetCode, GetCodeResult> { actions ->
        actions.flatMap { action ->
            repository.getLoginCode(action).toObservable()
                    .map { GetCodeResult.Success(it) }
                    .cast(GetCodeResult::class.java)
                    .onErrorReturn { GetCodeResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(GetCodeResult.Loading)

        }
    }

    /**
     * QQ登录
     */
    private val loginByQQAction = ObservableTransformer<LoginByQQAction, LoginByQQResult> { actions ->
        actions.flatMap { action ->
            repository.qqLogin(action).toObservable()
                    .map { LoginByQQResult.Success(it) }
                    .cast(LoginByQQResult::class.java)
                    .onErrorReturn { LoginByQQResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(LoginByQQResult.Loading)

        }
    }

    /**
     * WX登录
     */
    private val loginByWXAction = ObservableTransformer<LoginByWXAction, LoginByWXResult> { actions ->
        actions.flatMap { action ->
            repository.wxLogin(action).toObservable()
                    .map { LoginByWXResult.Success(it) }
                    .cast(LoginByWXResult::class.java)
                    .onErrorReturn { LoginByWXResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(LoginByWXResult.Loading)

        }
    }

    /**
     * WX登录回调
     */
    private val registerLoginByWXStateAction = ObservableTransformer<RegisterLoginByWXStateAction, RegisterLoginByWXStateResult> { actions ->
        actions.flatMap { _ ->
            repository.registerWXLogin()
                    .map { RegisterLoginByWXStateResult.Success(it) }
                    .cast(RegisterLoginByWXStateResult::class.java)
                    .onErrorReturn { RegisterLoginByWXStateResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(RegisterLoginByWXStateResult.Loading)

        }
    }

    /**
     * 手机号登录
     */
    private val loginByPhoneAction = ObservableTransformer<LoginByPhoneAction, LoginByPhoneResult> { actions ->
        actions.flatMap { action ->
            repository.phoneLogin(action).toObservable()
                    .map { LoginByPhoneResult.Success(it) }
                    .cast(LoginByPhoneResult::class.java)
                    .onErrorReturn { LoginByPhoneResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(LoginByPhoneResult.Loading)

        }
    }


    /**
     * 绑定手机号
     */
    private val bindPhoneAction = ObservableTransformer<BindPhoneAction, BindPhoneResult> { actions ->
        actions.flatMap { action ->
            repository.bindPhone(action).toObservable()
                    .map { BindPhoneResult.Success(it) }
                    .cast(BindPhoneResult::class.java)
                    .onErrorReturn { BindPhoneResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(BindPhoneResult.Loading)

        }
    }

    /**
     * 保存用户资料
     */
    private val saveUserInfoAction = ObservableTransformer<SaveUserInfoAction, SaveUserInfoResult> { actions ->
        actions.flatMap { action ->
            repository.saveUser(action).toObservable()
                    .map { SaveUserInfoResult.Success(it, action) }
                    .cast(SaveUserInfoResult::class.java)
                    .onErrorReturn { SaveUserInfoResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(SaveUserInfoResult.Loading)

        }
    }


    /**
     * 拉取个人资料
     */
    private val getUserInfoAction = ObservableTransformer<GetUserInfoAction, GetUserInfoResult> { actions ->
        actions.flatMap { action ->
            repository.getMyInfo(action).toObservable()
                    .map { GetUserInfoResult.Success(it) }
                    .cast(GetUserInfoResult::class.java)
                    .onErrorReturn { GetUserInfoResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(GetUserInfoResult.Loading)
        }
    }

    /**
     * 拉取本地的个人资料
     */
    private val getLocalUserInfoAction = ObservableTransformer<GetLocalUserInfoAction, GetUserInfoResult> { actions ->
        actions.flatMap { _ ->
            repository.getLocalInfo().toObservable()
                    .map { GetUserInfoResult.Success(it) }
                    .cast(GetUserInfoResult::class.java)
                    .onErrorReturn { GetUserInfoResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(GetUserInfoResult.Loading)
        }
    }

    /**
     * 拉取个人主页数据
     */
    private val getUserHomeAction = ObservableTransformer<GetUserHomeAction, GetUserHomeResult> { actions ->
        actions.flatMap { action ->
            repository.getHomePge(action).toObservable()
                    .map { GetUserHomeResult.Success(it) }
                    .cast(GetUserHomeResult::class.java)
                    .onErrorReturn { GetUserHomeResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(GetUserHomeResult.Loading)

        }
    }

    /**
     * 拉取本地个人主页数据
     */
    private val getLocalUserHomeAction = ObservableTransformer<GetLocalUserHomeAction, GetUserHomeResult> { actions ->
        actions.flatMap { action ->
            repository.getLocalHomePage(action).toObservable()
                    .map { GetUserHomeResult.Success(it) }
                    .cast(GetUserHomeResult::class.java)
                    .onErrorReturn { GetUserHomeResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(GetUserHomeResult.Loading)

        }
    }

    /**
     * 通知刷新主页数据
     */
    private val registerHomePageUpdateAction = ObservableTransformer<RegisterHomePageUpdateAction, GetUserHomeResult> { actions ->
        actions.flatMap { _ ->
            repository.registerHomePageUpdate()
                    .map { GetUserHomeResult.Success(it) }
                    .cast(GetUserHomeResult::class.java)
                    .onErrorReturn { GetUserHomeResult.Failure(it) }
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(GetUserHomeResult.Loading)

        }
    }

    /**
     * 好友变动通知
     */
    private val registeraddBuddyNotifiyAction = ObservableTransformer<RegisteraddBuddyNotifiyAction, NotifiyAddAndDeleteBuddyResult> { actions ->
        actions.flatMap { _ ->
            repository.registeraddBuddyNotifi()
                    .map { NotifiyAddAndDeleteBuddyResult.Success(it) }
                    .cast(NotifiyAddAndDeleteBuddyResult::class.java)
                    .onErrorReturn { NotifiyAddAndDeleteBuddyResult.Failure(it) }
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(NotifiyAddAndDeleteBuddyResult.Loading)

        }
    }

    /**
     * 添加/删除好友
     */
    private val addAndDeleteBuddyAction = ObservableTransformer<AddAndDeleteBuddyAction, AddAndDeleteBuddyResult> { actions ->
        actions.flatMap { action ->
            repository.addAndDeleteBuddy(action).toObservable()
                    .map { AddAndDeleteBuddyResult.Success(it, action) }
                    .cast(AddAndDeleteBuddyResult::class.java)
                    .onErrorReturn { AddAndDeleteBuddyResult.Failure(it, action) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(AddAndDeleteBuddyResult.Loading)


        }
    }

    /**
     * 拉黑
     */
    private val blackListBuddyAction = ObservableTransformer<BlackListBuddyAction, BlackListBuddyResult> { actions ->
        actions.flatMap { action ->
            repository.blackListBuddy(action).toObservable()
                    .map { BlackListBuddyResult.Success(it, action) }
                    .cast(BlackListBuddyResult::class.java)
                    .onErrorReturn { BlackListBuddyResult.Failure(it, action) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(BlackListBuddyResult.Loading)
        }
    }

    /**
     * 获取用户默认信息
     */
    private val getUserDefaultInfoAction = ObservableTransformer<GetUserDefaultInfoAction, GetUserDefaultInfoResult> { actions ->
        actions.flatMap { action ->
            repository.getDefaultUserInfo(action).toObservable()
                    .map { GetUserDefaultInfoResult.Success(it) }
                    .cast(GetUserDefaultInfoResult::class.java)
                    .onErrorReturn { GetUserDefaultInfoResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(GetUserDefaultInfoResult.Loading)
        }
    }


    /**
     * 分页记录
     */
    private val getPageRecordAction = ObservableTransformer<GetPageRecordAction, GetPageRecordResult> { actions ->
        actions.flatMap { action ->
            repository.getPageRecord(action).toObservable()
                    .map { GetPageRecordResult.Success(it, action) }
                    .cast(GetPageRecordResult::class.java)
                    .onErrorReturn { GetPageRecordResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(GetPageRecordResult.Loading)
        }
    }

    /**
     * 情侣
     */
    private val loadCoupleAction = ObservableTransformer<LoadCoupleAction, LoadCoupleResult> { actions ->
        actions.flatMap { action ->
            repository.loadCouple(action).toObservable()
                    .map { LoadCoupleResult.Success(it, action) }
                    .cast(LoadCoupleResult::class.java)
                    .onErrorReturn { LoadCoupleResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(LoadCoupleResult.Loading)
        }
    }


    /**
     * 情侣 V2
     */
    private val loadCoupleV2Action = ObservableTransformer<LoadCoupleV2Action, LoadCoupleV2Result> { actions ->
        actions.flatMap { action ->
            repository.loadCoupleV2(action).toObservable()
                    .map { LoadCoupleV2Result.Success(it, action) }
                    .cast(LoadCoupleV2Result::class.java)
                    .onErrorReturn { LoadCoupleV2Result.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(LoadCoupleV2Result.Loading)
        }
    }


    /**
     * 穿戴戒指
     */
    private val wearRingAction = ObservableTransformer<CoupleRingWearAction, WearRingResult> { actions ->
        actions.flatMap { action ->
            repository.wearRing(action).toObservable()
                    .map { WearRingResult.Success(it, action) }
                    .cast(WearRingResult::class.java)
                    .onErrorReturn { WearRingResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(WearRingResult.Loading)
        }
    }


    /**
     * 情侣守护
     */
    private val loadCoupleGuardAction = ObservableTransformer<LoadCoupleGuardAction, LoadCoupleGuardResult> { actions ->
        actions.flatMap { action ->
            repository.loadCoupleGuard(action).toObservable()
                    .map { LoadCoupleGuardResult.Success(it, action) }
                    .cast(LoadCoupleGuardResult::class.java)
                    .onErrorReturn { LoadCoupleGuardResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(LoadCoupleGuardResult.Loading)
        }
    }

    /**
     * 守护
     */
    private val loadGuardAction = ObservableTransformer<LoadGuardAction, LoadGuardResult> { actions ->
        actions.flatMap { action ->
            repository.loadGuard(action).toObservable()
                    .map { LoadGuardResult.Success(it, action) }
                    .cast(LoadGuardResult::class.java)
                    .onErrorReturn { LoadGuardResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(LoadGuardResult.Loading)
        }
    }

    /**
     *     礼物墙 获得礼物记录
     */
    private val loadGiftRecordAction = ObservableTransformer<LoadGiftRecordAction, LoadGiftRecordResult> { actions ->
        actions.flatMap { action ->
            repository.loadGiftRecord(action).toObservable()
                    .map { LoadGiftRecordResult.Success(it, action) }
                    .cast(LoadGiftRecordResult::class.java)
                    .onErrorReturn { LoadGiftRecordResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(LoadGiftRecordResult.Loading)
        }
    }


    /**
     *     告白
     */
    private val confessionSendAction = ObservableTransformer<ConfessionSendAction, ConfessionSendResult> { actions ->
        actions.flatMap { action ->
            repository.confessionSend(action).toObservable()
                    .map { ConfessionSendResult.Success(it) }
                    .cast(ConfessionSendResult::class.java)
                    .onErrorReturn { ConfessionSendResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(ConfessionSendResult.Loading)
        }
    }


    /**
     *     分手
     */
    private val coupleBreakUpAction = ObservableTransformer<CoupleBreakUpAction, CoupleBreakUpResult> { actions ->
        actions.flatMap { action ->
            repository.coupleBreakUp(action).toObservable()
                    .map { CoupleBreakUpResult.Success(it) }
                    .cast(CoupleBreakUpResult::class.java)
                    .onErrorReturn { CoupleBreakUpResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(CoupleBreakUpResult.Loading)
        }
    }


    /**
     *     守护数量通知
     */
    private val registerGuardCountAction = ObservableTransformer<RegisterGuardCountAction, RegisterGuardCountResult> { actions ->
        actions.flatMap { _ ->
            repository.registerUserGuard()
                    .map { RegisterGuardCountResult.Success(it) }
                    .cast(RegisterGuardCountResult::class.java)
                    .onErrorReturn { RegisterGuardCountResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(RegisterGuardCountResult.Loading)
        }
    }


    /**
     *     举报
     */
    private val userReportAction = ObservableTransformer<UserReportAction, UserReportResult> { actions ->
        actions.flatMap { action ->
            repository.userReport(action).toObservable()
                    .map { UserReportResult.Success(it) }
                    .cast(UserReportResult::class.java)
                    .onErrorReturn { UserReportResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(UserReportResult.Loading)
        }
    }

    /**
     * Only pairs action classes with transformers; the repository work starts only once the
     * builder applies a transformer to a stream of actions. Each transformer uses flatMap, so
     * earlier requests keep running. Two overlapping actions of one type each produce their own
     * Loading then Success or Failure, and the answer to a slow first request may arrive after the
     * answer to a quick second one. For BuddyAction, concatMapSingle sends one request per listed
     * user, strictly in list order. toList then reports a single result once all have answered.
     */
    fun connections(connectionsBuilder: MviProcessor.ConnectionsBuilder) {
        // GetCode is served by repository.setPrivacy; its Success carries only the
        // repository value, not the action.
        connectionsBuilder.connect(GetCode::class.java, getLoginCodeAction)

        // Calls qqLogin with the whole action. The Success holds only the returned value, so the
        // result does not say which LoginByQQAction it answers. The cast to LoginByQQResult widens
        // the type so that Failure and Loading can join the same stream.
        connectionsBuilder.connect(LoginByQQAction::class.java, loginByQQAction)

        // Same shape as the QQ login, through wxLogin. For one action the screen sees
        // LoginByWXResult.Loading, then exactly one Success or Failure.
        connectionsBuilder.connect(LoginByWXAction::class.java, loginByWXAction)

        // The action's content is ignored; registerWXLogin() is subscribed and every value it
        // emits becomes a Success. onErrorReturn turns the first error into a Failure and ends
        // that subscription. A second RegisterLoginByWXStateAction adds another subscription
        // beside the first instead of replacing it.
        connectionsBuilder.connect(RegisterLoginByWXStateAction::class.java, registerLoginByWXStateAction)

        // phoneLogin gets the action itself. As with the other logins, the result carries no copy
        // of the action, only the repository value or the error.
        connectionsBuilder.connect(LoginByPhoneAction::class.java, loginByPhoneAction)

        // bindPhone is called with the action, then the usual Loading, then Success or Failure.
        // Nothing else in this class reacts to the result.
        connectionsBuilder.connect(BindPhoneAction::class.java, bindPhoneAction)

        // Unlike the logins, the Success for saveUser also carries the SaveUserInfoAction. Whoever
        // reduces the result thus has both what was sent and what came back; a Failure carries
        // only the error.
        connectionsBuilder.connect(SaveUserInfoAction::class.java, saveUserInfoAction)

        // The remote fetch through getMyInfo(action) and the local read below both end as
        // GetUserInfoResult. Nothing in that result marks its source, so firing both yields two
        // Loading and two Success results in arrival order.
        connectionsBuilder.connect(GetUserInfoAction::class.java, getUserInfoAction)

        // getLocalInfo() takes nothing from the action, so every GetLocalUserInfoAction reads the
        // same local data. It still runs on the io scheduler and starts with Loading.
        connectionsBuilder.connect(GetLocalUserInfoAction::class.java, getLocalUserInfoAction)

        // getHomePge is also reached by the ProfileAction transformer further down. That
        // transformer builds a GetUserHomeAction from the profile's userId and reports through
        // ActionResults instead of GetUserHomeResult.
        connectionsBuilder.connect(GetUserHomeAction::class.java, getUserHomeAction)

        // getLocalHomePage is given the action, and its value also becomes GetUserHomeResult.
        // Together with the server fetch and the pushed updates, three sources share one result
        // type.
        connectionsBuilder.connect(GetLocalUserHomeAction::class.java, getLocalUserHomeAction)

        // This transformer has no subscribeOn, so registerHomePageUpdate() is subscribed on
        // whatever thread delivered the action; only delivery moves to the main scheduler. Loading
        // is emitted once, at subscription, not before each pushed update. Each later update
        // arrives as a bare Success.
        connectionsBuilder.connect(RegisterHomePageUpdateAction::class.java, registerHomePageUpdateAction)

        // For this action and BlackListBuddyAction, both Success and Failure carry the action,
        // which holds a user id and a type. Even a failed request therefore says which user and
        // which change it was about.
        connectionsBuilder.connect(AddAndDeleteBuddyAction::class.java, addAndDeleteBuddyAction)

        // blackListBuddy is also reached by BlacklistAction below. That path wraps the user id and
        // type into a BlackListBuddyAction, and its result reports only the requested type, not
        // the repository value.
        connectionsBuilder.connect(BlackListBuddyAction::class.java, blackListBuddyAction)

        // getDefaultUserInfo is called with the action; its Success carries only the returned
        // value.
        connectionsBuilder.connect(GetUserDefaultInfoAction::class.java, getUserDefaultInfoAction)


        // The Success carries the GetPageRecordAction. Because flatMap does not keep request
        // order, two record requests sent close together may answer in reverse order. The action
        // inside each result is what tells them apart.
        connectionsBuilder.connect(GetPageRecordAction::class.java, getPageRecordAction)

        // loadCouple's Success carries its action, like the V2 load below. The two are separate
        // action and result types, so a screen that listens for one never sees the other.
        connectionsBuilder.connect(LoadCoupleAction::class.java, loadCoupleAction)

        // Same shape as the first couple load, through loadCoupleV2, with LoadCoupleV2Result as
        // the result type.
        connectionsBuilder.connect(LoadCoupleV2Action::class.java, loadCoupleV2Action)

        // The action class CoupleRingWearAction maps to the field wearRingAction, whose results
        // are WearRingResult. When tracing this path, follow the field rather than the class name.
        // The Success also carries the action.
        connectionsBuilder.connect(CoupleRingWearAction::class.java, wearRingAction)

        // loadCoupleGuard's Success carries the action. The inline transformer right after it
        // works the same way for couple requests, but uses map with an explicit type argument
        // instead of a cast.
        connectionsBuilder.connect(LoadCoupleGuardAction::class.java, loadCoupleGuardAction)

        // The couple request page: a page of the requests the user received.
        connectionsBuilder.connect(CoupleRequestAction::class.java, ObservableTransformer<CoupleRequestAction, CoupleRequestResult> { actions ->
            actions.flatMap { action ->
                repository.loadCoupleRequest(action).toObservable()
                    .map<CoupleRequestResult> { CoupleRequestResult.Success(it, action) }
                    .onErrorReturn { CoupleRequestResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(CoupleRequestResult.Loading)
            }
        })

        // The guard list through loadGuard; its Success carries the action, like the couple guard
        // load.
        connectionsBuilder.connect(LoadGuardAction::class.java, loadGuardAction)

        // Gift-wall records through loadGiftRecord; the action rides along in Success, so repeated
        // loads can be matched to their requests.
        connectionsBuilder.connect(LoadGiftRecordAction::class.java, loadGiftRecordAction)

        // confessionSend is called with the action. Its Success and Failure carry no copy of it,
        // so the result alone does not say to whom the confession went.
        connectionsBuilder.connect(ConfessionSendAction::class.java, confessionSendAction)

        // coupleBreakUp follows the same plain pattern: Loading first, then a Success with the
        // repository value or a Failure with the error.
        connectionsBuilder.connect(CoupleBreakUpAction::class.java, coupleBreakUpAction)

        // Like the WX register, this subscribes to registerUserGuard() once per action and turns
        // every emission into a Success. Here subscribeOn moves that subscription to io; a single
        // error ends it with one Failure.
        connectionsBuilder.connect(RegisterGuardCountAction::class.java, registerGuardCountAction)

        // Unlike the guard count, there is no subscribeOn here, so registeraddBuddyNotifi() is
        // subscribed on the thread that delivered the action. Its results are
        // NotifiyAddAndDeleteBuddyResult, a different type from the AddAndDeleteBuddyResult of
        // direct buddy changes.
        connectionsBuilder.connect(RegisteraddBuddyNotifiyAction::class.java, registeraddBuddyNotifiyAction)

        // userReport is the last of the field transformers. After it come inline transformers that
        // reuse the same repository calls but report through ActionResults and GuardStatusResults.
        connectionsBuilder.connect(UserReportAction::class.java, userReportAction)

        // A screen's first intent (the home page loads by its own intent): nothing to do.
        connectionsBuilder.connect(Empty::class.java, ObservableTransformer<Empty, PelneFenResult> { actions ->
            actions.flatMap { Observable.empty<PelneFenResult>() }
        })

        // Another user's settings page: who they are to the signed-in user, the blacklist switch
        // and the buddy removal.
        connectionsBuilder.connect(ProfileAction::class.java, ObservableTransformer<ProfileAction, ActionResults.ProfileResults> { actions ->
            actions.flatMap { action ->
                repository.getHomePge(GetUserHomeAction(action.userId)).toObservable()
                    .map<ActionResults.ProfileResults> {
                        // Builds the profile from the home-page reply. Nick and portrait come from
                        // it.user, buddy comes from isBuddy and blocker from isBlack, while userId
                        // is taken from the action rather than the reply.
                        ActionResults.ProfileResults.ProfileLoadedResult(
                            PelneFen.Profile(action.userId, it.user.nick, it.user.portrait, buddy = it.isBuddy, blocker = it.isBlack))
                    }
                    .onErrorReturn { ActionResults.ProfileResults.ProfileLoadFailedResult(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(ActionResults.ProfileResults.ProfileLoadingResult)
            }
        })
        // Wraps userId and type into a BlackListBuddyAction and reports BlacklistChangedResult
        // with action.type, ignoring the repository's value. The new state the screen sees is the
        // one it asked for, unless an error turns it into BlacklistFailedResult.
        connectionsBuilder.connect(BlacklistAction::class.java, ObservableTransformer<BlacklistAction, ActionResults.BlacklistResults> { actions ->
            actions.flatMap { action ->
                repository.blackListBuddy(BlackListBuddyAction(action.userId, action.type)).toObservable()
                    .map<ActionResults.BlacklistResults> { ActionResults.BlacklistResults.BlacklistChangedResult(action.type) }
                    .onErrorReturn { ActionResults.BlacklistResults.BlacklistFailedResult(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(ActionResults.BlacklistResults.BlacklistLoadingResult)
            }
        })
        // Each user of the list becomes a buddy (type 1) or no longer is (type 0).
        connectionsBuilder.connect(BuddyAction::class.java, ObservableTransformer<BuddyAction, ActionResults.GoResults> { actions ->
            actions.flatMap { action ->
                Observable.fromIterable(action.list)
                    .concatMapSingle { repository.addAndDeleteBuddy(AddAndDeleteBuddyAction(it, action.type)) }
                    .toList().toObservable()
                    .map<ActionResults.GoResults> { ActionResults.GoResults.GoImResult("", "", 0, status = action.type) }
                    .onErrorReturn { ActionResults.GoResults.GoImFailedResult(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(ActionResults.GoResults.GoImLoadingResult)
            }
        })

        // The guard page's buddy request to the user it shows.
        connectionsBuilder.connect(GuardLoadAction::class.java, ObservableTransformer<GuardLoadAction, ActionResults.GoResults> { actions ->
            actions.flatMap { action ->
                repository.addAndDeleteBuddy(AddAndDeleteBuddyAction(action.familyId, 1)).toObservable()
                    .map<ActionResults.GoResults> { ActionResults.GoResults.GoImResult("", "", 0, status = 1) }
                    .onErrorReturn { ActionResults.GoResults.GoImFailedResult(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(ActionResults.GoResults.GoImLoadingResult)
            }
        })

        // The game preference's user update: the match group chosen is already in the signed-in
        // user's model, nothing to ask the server.
        connectionsBuilder.connect(com.melvabex.gs.repository.middleware.action.PelneFenAction.UserInfo::class.java,
            ObservableTransformer<com.melvabex.gs.repository.middleware.action.PelneFenAction.UserInfo, PelneFenResult> { actions ->
                actions.flatMap { Observable.empty<PelneFenResult>() }
            })

        // This transformer uses map, not flatMap: one result per action, from
        // NotificationUtils.isEnabled on the thread that delivered the action. It has no Loading
        // result, no scheduler switch and no onErrorReturn.
        connectionsBuilder.connect(NotifyEnableAction::class.java, ObservableTransformer<NotifyEnableAction, GuardStatusResults.NotifyStateResult> { actions ->
            actions.map { GuardStatusResults.NotifyStateResult.NotifyEnabledResult(NotificationUtils.isEnabled(it.context)) }
        })
    }
}
