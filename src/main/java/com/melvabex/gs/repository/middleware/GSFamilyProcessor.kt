/*
 * Turns each kind of family-screen action into a stream of results by calling GSFamilyRepository,
 * and registers every one of those transformers against its action class in connections. Each
 * request transformer wraps one repository call: switchMap keeps only the newest action of its
 * type in flight, the call runs on the io scheduler, results arrive on the main thread, and most
 * emit Loading first and a Failure value in place of an error. The event transformers follow the
 * repository's change streams, and nothing() swallows marker actions. The class keeps no mutable
 * state of its own, and since every transformer is private, none is used until connections hands
 * it to the builder.
 */
package com.melvabex.gs.repository.middleware

import com.app.gs.repository.data.family.source.GSFamilyRepository
import app.gift.action.FamilyActions
import app.mall.result.FamilyResults
import com.app.gs.repository.middleware.action.GSFamilyAction
import com.melvabex.gs.repository.middleware.result.GSFamilyResult
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.gs.repository.mvi.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import com.melvabex.gs.repository.source.action.family.EmptyAction
import com.melvabex.gs.repository.domain.action.family.EmptyFamilyAction
import com.melvabex.gs.repository.domain.action.family.SaveFamilySettingAction
import com.melvabex.gs.repository.domain.result.family.SaveResult
import com.melvabex.gs.repository.source.action.family.ErrorAction
import com.melvabex.gs.repository.mvi.MviAction

/**
 * The repository supplies every request and change stream; schedulerProvider supplies io for
 * running requests and mainThread for delivering results.
 */
class GSFamilyProcessor constructor(
    private val repository: GSFamilyRepository,
    private val schedulerProvider: SchedulerProvider
) {

    /**
     * A failed init call is replaced by an empty stream, so that action yields neither Loading nor
     * Failure, only silence, while the outer action stream keeps running for the next InitAction.
     */
    private val initAction = ObservableTransformer<GSFamilyAction.InitAction, GSFamilyResult.InitResult> {
        // With switchMap, if action A's request has not returned when action B arrives, A's inner
        // subscription is disposed and only B's result reaches the view, so an older response can
        // never land after a newer one.
        it.switchMap { action ->
            repository.init(action).toObservable()
                .map<GSFamilyResult.InitResult> { response -> GSFamilyResult.InitResult.Success(response) }
                .onErrorResumeNext(Observable.empty<GSFamilyResult.InitResult>())
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
        }
    }

    /**
     * Same shape as initAction: one Success per response and no Loading; on error
     * onErrorResumeNext substitutes an empty stream, so the failure is dropped without any result.
     */
    private val initRecommendAction = ObservableTransformer<GSFamilyAction.InitRecommendAction, GSFamilyResult.InitRecommendResult> {
        it.switchMap { action ->
            repository.initRecommend(action)
                .toObservable()
                .map<GSFamilyResult.InitRecommendResult> { response -> GSFamilyResult.InitRecommendResult.Success(response) }
                .onErrorResumeNext(Observable.empty<GSFamilyResult.InitRecommendResult>())
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
        }
    }

    /**
     * Emits Loading, then whatever FamilyHomeDataMapper builds from the response with the action
     * in hand; ofType passes on only LoadFamilyHomeDataResult instances from the mapper, and an
     * error becomes Failure carrying the throwable.
     */
    private val loadFamilyHomeDataAction = ObservableTransformer<GSFamilyAction.LoadFamilyHomeDataAction, GSFamilyResult.LoadFamilyHomeDataResult> {
        // startWith sits after observeOn, so Loading is emitted synchronously when switchMap
        // subscribes, before the io request starts, not posted through the main scheduler.
        // onErrorReturn matters because an error reaching switchMap's output would end the whole
        // action stream and later actions of this type would get no results.
        it.switchMap { action ->
            repository.loadFamily(action)
                .toObservable()
                .map(FamilyHomeDataMapper(action))
                .ofType(GSFamilyResult.LoadFamilyHomeDataResult::class.java)
                .onErrorReturn { GSFamilyResult.LoadFamilyHomeDataResult.Failure(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.LoadFamilyHomeDataResult.Loading)
        }
    }

    /**
     * Same order as the home load: Loading, then one result from SearchFamilyDataMapper, or
     * Failure. A newer SearchFamilyDataAction disposes an unfinished earlier search, so a slow
     * first response cannot overwrite the results of the second.
     */
    private val searchFamilyDataAction = ObservableTransformer<GSFamilyAction.SearchFamilyDataAction, GSFamilyResult.SearchFamilyDataResult> {
        it.switchMap { action ->
            repository.searchFamily(action)
                .toObservable()
                .map(SearchFamilyDataMapper(action))
                .ofType(GSFamilyResult.SearchFamilyDataResult::class.java)
                .onErrorReturn { GSFamilyResult.SearchFamilyDataResult.Failure(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.SearchFamilyDataResult.Loading)
        }
    }

    /**
     * Errors go through FamilyInfoErrorMapper instead of a plain Failure wrapper, so whatever that
     * function returns for a throwable is what the view receives. The same repository call also
     * serves memberListAction, which wraps its answer in a different result type.
     */
    private val loadFamilyInfoDataAction = ObservableTransformer<GSFamilyAction.LoadFamilyInfoDataAction, GSFamilyResult.LoadFamilyInfoDataResult> {
        it.switchMap { action ->
            repository.loadFamilyInfo(action)
                .toObservable()
                .map(FamilyInfoDataMapper(action))
                .ofType(GSFamilyResult.LoadFamilyInfoDataResult::class.java)
                .onErrorReturn(FamilyInfoErrorMapper)
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.LoadFamilyInfoDataResult.Loading)
        }
    }

    /**
     * The map's type argument already makes every Success a LoadFamilySettingDataResult, so ofType
     * lets each one through; per action the view sees Loading, then Success(response) or
     * Failure(throwable).
     */
    private val loadFamilySettingDataAction = ObservableTransformer<GSFamilyAction.LoadFamilySettingDataAction, GSFamilyResult.LoadFamilySettingDataResult> {
        it.switchMap { action ->
            repository.loadFamilySettingInfo(action)
                .toObservable()
                .map<GSFamilyResult.LoadFamilySettingDataResult> { response -> GSFamilyResult.LoadFamilySettingDataResult.Success(response) }
                .ofType(GSFamilyResult.LoadFamilySettingDataResult::class.java)
                .onErrorReturn { GSFamilyResult.LoadFamilySettingDataResult.Failure(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.LoadFamilySettingDataResult.Loading)
        }
    }

    /**
     * The response is handed to Success unchanged; nothing here inspects it, so any meaning the
     * server puts in it is read by the consumer of OutFamilyResult.
     */
    private val outFamilyAction = ObservableTransformer<GSFamilyAction.OutFamilyAction, GSFamilyResult.OutFamilyResult> {
        it.switchMap { action ->
            repository.outFamily(action)
                .toObservable()
                .map<GSFamilyResult.OutFamilyResult> { response -> GSFamilyResult.OutFamilyResult.Success(response) }
                .ofType(GSFamilyResult.OutFamilyResult::class.java)
                .onErrorReturn { GSFamilyResult.OutFamilyResult.Failure(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.OutFamilyResult.Loading)
        }
    }

    /**
     * Same repository call as memberLevelAction, but this path hands the whole response to
     * Success, while memberLevelAction keeps only its data field.
     */
    private val setLevelAction = ObservableTransformer<GSFamilyAction.SetLevelAction, GSFamilyResult.SetLevelResult> {
        it.switchMap { action ->
            repository.setLevelMember(action)
                .toObservable()
                .map<GSFamilyResult.SetLevelResult> { response -> GSFamilyResult.SetLevelResult.Success(response) }
                .ofType(GSFamilyResult.SetLevelResult::class.java)
                .onErrorReturn { GSFamilyResult.SetLevelResult.Failure(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.SetLevelResult.Loading)
        }
    }

    /**
     * Request shape as above; with two quick CheckUserFamilyActions only the second's Success or
     * Failure follows its Loading, since the first inner stream is disposed.
     */
    private val checkUserFamilyAction = ObservableTransformer<GSFamilyAction.CheckUserFamilyAction, GSFamilyResult.CheckUserFamilyResult> {
        it.switchMap { action ->
            repository.checkUserFamily(action)
                .toObservable()
                .map<GSFamilyResult.CheckUserFamilyResult> { response -> GSFamilyResult.CheckUserFamilyResult.Success(response) }
                .ofType(GSFamilyResult.CheckUserFamilyResult::class.java)
                .onErrorReturn { GSFamilyResult.CheckUserFamilyResult.Failure(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.CheckUserFamilyResult.Loading)
        }
    }

    /**
     * RemoveMemberMapper receives the action as well as the response, and its output is filtered
     * by ofType, so anything it returns that is not a RemoveMemberResult is dropped rather than
     * sent on.
     */
    private val removeMemberAction = ObservableTransformer<GSFamilyAction.RemoveMemberAction, GSFamilyResult.RemoveMemberResult> {
        it.switchMap { action ->
            repository.removeMember(action)
                .toObservable()
                .map(RemoveMemberMapper(action))
                .ofType(GSFamilyResult.RemoveMemberResult::class.java)
                .onErrorReturn { GSFamilyResult.RemoveMemberResult.Failure(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.RemoveMemberResult.Loading)
        }
    }

    /**
     * Keyed on GSFamilyAction.SaveFamilySettingAction and calling saveFamilySetting; the domain
     * SaveFamilySettingAction is a different class and goes to switchAudit through
     * auditSwitchAction.
     */
    private val saveFamilySettingAction = ObservableTransformer<GSFamilyAction.SaveFamilySettingAction, GSFamilyResult.SaveFamilySettingResult> {
        it.switchMap { action ->
            repository.saveFamilySetting(action)
                .toObservable()
                .map<GSFamilyResult.SaveFamilySettingResult> { response -> GSFamilyResult.SaveFamilySettingResult.Success(response) }
                .ofType(GSFamilyResult.SaveFamilySettingResult::class.java)
                .onErrorReturn { GSFamilyResult.SaveFamilySettingResult.Failure(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.SaveFamilySettingResult.Loading)
        }
    }

    /**
     * Request shape as above: Loading, then Success with the raw response, or Failure with the
     * throwable.
     */
    private val applyFamilyAction = ObservableTransformer<GSFamilyAction.ApplyFamilyAction, GSFamilyResult.ApplyFamilyResult> {
        it.switchMap { action ->
            repository.applyFamily(action)
                .toObservable()
                .map<GSFamilyResult.ApplyFamilyResult> { response -> GSFamilyResult.ApplyFamilyResult.Success(response) }
                .ofType(GSFamilyResult.ApplyFamilyResult::class.java)
                .onErrorReturn { GSFamilyResult.ApplyFamilyResult.Failure(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.ApplyFamilyResult.Loading)
        }
    }

    /**
     * Same shape as applyFamilyAction, but against applyFamilyManager and with its own result
     * class.
     */
    private val applyFamilyManagerAction = ObservableTransformer<GSFamilyAction.ApplyFamilyManagerAction, GSFamilyResult.ApplyFamilyManagerResult> {
        it.switchMap { action ->
            repository.applyFamilyManager(action)
                .toObservable()
                .map<GSFamilyResult.ApplyFamilyManagerResult> { response -> GSFamilyResult.ApplyFamilyManagerResult.Success(response) }
                .ofType(GSFamilyResult.ApplyFamilyManagerResult::class.java)
                .onErrorReturn { GSFamilyResult.ApplyFamilyManagerResult.Failure(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.ApplyFamilyManagerResult.Loading)
        }
    }

    /**
     * Follows a repository change stream rather than making one request: Loading first, then one
     * Success per event for as long as the subscription lives. Each new MemberChangeAction
     * disposes the previous subscription and subscribes again, so repeated actions never stack
     * listeners.
     */
    private val memberChangeAction = ObservableTransformer<GSFamilyAction.MemberChangeAction, GSFamilyResult.MemberChangeResult> {
        it.switchMap {
            // The stream needs no toObservable; inside map, it is the emitted event, not the
            // action, because the inner lambda's it shadows the outer one.
            repository.getMemberChangeSubject()
                .map<GSFamilyResult.MemberChangeResult> { GSFamilyResult.MemberChangeResult.Success(it) }
                .ofType(GSFamilyResult.MemberChangeResult::class.java)
                .observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.MemberChangeResult.Loading)
        }
    }

    /**
     * Same pattern as memberChangeAction for identity changes: Loading once, then a Success per
     * event, delivered on the main thread.
     */
    private val memberIdentityChangeAction = ObservableTransformer<GSFamilyAction.MemberIdentityChangeAction, GSFamilyResult.MemberIdentityChangeResult> {
        it.switchMap {
            repository.getMemberIdentityChangeSubject()
                .map<GSFamilyResult.MemberIdentityChangeResult> { GSFamilyResult.MemberIdentityChangeResult.Success(it) }
                .ofType(GSFamilyResult.MemberIdentityChangeResult::class.java)
                .observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.MemberIdentityChangeResult.Loading)
        }
    }

    /**
     * Same pattern for family-info changes; resending FamilyInfoChangeAction restarts the
     * subscription and emits Loading again.
     */
    private val familyInfoChangeSubjectAction = ObservableTransformer<GSFamilyAction.FamilyInfoChangeAction, GSFamilyResult.FamilyInfoChangeResult> {
        it.switchMap {
            repository.getFamilyInfoChangeSubject()
                .map<GSFamilyResult.FamilyInfoChangeResult> { GSFamilyResult.FamilyInfoChangeResult.Success(it) }
                .ofType(GSFamilyResult.FamilyInfoChangeResult::class.java)
                .observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.FamilyInfoChangeResult.Loading)
        }
    }

    /**
     * Same pattern for application changes, registered under FamilyApplyChangeAction in
     * connections.
     */
    private val familyApplyChangeSubjectAction = ObservableTransformer<GSFamilyAction.FamilyApplyChangeAction, GSFamilyResult.FamilyApplyChangeResult> {
        it.switchMap {
            repository.getFamilyApplyChangeSubject()
                .map<GSFamilyResult.FamilyApplyChangeResult> { GSFamilyResult.FamilyApplyChangeResult.Success(it) }
                .ofType(GSFamilyResult.FamilyApplyChangeResult::class.java)
                .observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.FamilyApplyChangeResult.Loading)
        }
    }

    /**
     * A request transformer despite the event-like name: getBlindBoxFreeCount is converted with
     * toObservable and gets Loading, Success or Failure like the other requests.
     */
    private val familyBlindBoxFreeShowAction = ObservableTransformer<GSFamilyAction.FamilyBlindBoxStateAction, GSFamilyResult.FamilyBlindBoxFreeShowResult> {
        it.switchMap { action ->
            repository.getBlindBoxFreeCount(action)
                .toObservable()
                .map<GSFamilyResult.FamilyBlindBoxFreeShowResult> { response -> GSFamilyResult.FamilyBlindBoxFreeShowResult.Success(response) }
                .ofType(GSFamilyResult.FamilyBlindBoxFreeShowResult::class.java)
                .onErrorReturn { GSFamilyResult.FamilyBlindBoxFreeShowResult.Failure(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.FamilyBlindBoxFreeShowResult.Loading)
        }
    }

    /**
     * Unlike the request transformers, applyTaskRedCount's stream is mapped directly and has no
     * subscribeOn or onErrorReturn, so the thread doing the work is whatever that stream uses;
     * only delivery is moved to the main thread.
     */
    private val familyTaskCountAction = ObservableTransformer<GSFamilyAction.FamilyTaskCountAction, GSFamilyResult.FamilyTaskCountResult> {
        it.switchMap { action ->
            repository.applyTaskRedCount(action)
                .map<GSFamilyResult.FamilyTaskCountResult> { GSFamilyResult.FamilyTaskCountResult.Success(it) }
                .ofType(GSFamilyResult.FamilyTaskCountResult::class.java)
                .observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.FamilyTaskCountResult.Loading)
        }
    }

    /**
     * Same shape as familyTaskCountAction for the IM count: Loading, then a Success for each value
     * the repository stream emits.
     */
    private val familyIMCountAction = ObservableTransformer<GSFamilyAction.FamilyIMCountAction, GSFamilyResult.FamilyIMCountResult> {
        it.switchMap { action ->
            repository.applyIMRedCount(action)
                .map<GSFamilyResult.FamilyIMCountResult> { GSFamilyResult.FamilyIMCountResult.Success(it) }
                .ofType(GSFamilyResult.FamilyIMCountResult::class.java)
                .observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.FamilyIMCountResult.Loading)
        }
    }

    /**
     * Same shape for the application count; each value from applyRedCount becomes one Success.
     */
    private val familyApplyCountAction = ObservableTransformer<GSFamilyAction.FamilyApplyCountAction, GSFamilyResult.FamilyApplyCountResult> {
        it.switchMap { action ->
            repository.applyRedCount(action)
                .map<GSFamilyResult.FamilyApplyCountResult> { GSFamilyResult.FamilyApplyCountResult.Success(it) }
                .ofType(GSFamilyResult.FamilyApplyCountResult::class.java)
                .observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.FamilyApplyCountResult.Loading)
        }
    }

    /**
     * Same shape for clearing the application count; a newer action disposes the previous clear's
     * subscription.
     */
    private val familyApplyClearCountAction = ObservableTransformer<GSFamilyAction.FamilyApplyClearCountAction, GSFamilyResult.FamilyApplyClearCountResult> {
        it.switchMap { action ->
            repository.applyRedClearCount(action)
                .map<GSFamilyResult.FamilyApplyClearCountResult> { GSFamilyResult.FamilyApplyClearCountResult.Success(it) }
                .ofType(GSFamilyResult.FamilyApplyClearCountResult::class.java)
                .observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.FamilyApplyClearCountResult.Loading)
        }
    }

    /**
     * Same shape for setting the task count through setTaskRedCount.
     */
    private val familySetTaskCountAction = ObservableTransformer<GSFamilyAction.FamilySetTaskCountAction, GSFamilyResult.FamilySetTaskCountResult> {
        it.switchMap { action ->
            repository.setTaskRedCount(action)
                .map<GSFamilyResult.FamilySetTaskCountResult> { GSFamilyResult.FamilySetTaskCountResult.Success(it) }
                .ofType(GSFamilyResult.FamilySetTaskCountResult::class.java)
                .observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.FamilySetTaskCountResult.Loading)
        }
    }

    /**
     * Same shape for setting the IM count through setIMRedCount.
     */
    private val familySetIMCountAction = ObservableTransformer<GSFamilyAction.FamilySetIMCountAction, GSFamilyResult.FamilySetIMCountResult> {
        it.switchMap { action ->
            repository.setIMRedCount(action)
                .map<GSFamilyResult.FamilySetIMCountResult> { GSFamilyResult.FamilySetIMCountResult.Success(it) }
                .ofType(GSFamilyResult.FamilySetIMCountResult::class.java)
                .observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.FamilySetIMCountResult.Loading)
        }
    }

    /**
     * Request shape: Loading, then Success with the creation response, or Failure. A second
     * CreateFamilyAction sent before the first returns disposes the first's inner stream, so only
     * the second result is delivered.
     */
    private val createFamilyAction = ObservableTransformer<GSFamilyAction.CreateFamilyAction, GSFamilyResult.CreateFamilyResult> {
        it.switchMap { action ->
            repository.createFamily(action)
                .toObservable()
                .map<GSFamilyResult.CreateFamilyResult> { response -> GSFamilyResult.CreateFamilyResult.Success(response) }
                .ofType(GSFamilyResult.CreateFamilyResult::class.java)
                .onErrorReturn { GSFamilyResult.CreateFamilyResult.Failure(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.CreateFamilyResult.Loading)
        }
    }

    /**
     * Runs the pre-creation check as its own request with its own result class, independent of
     * createFamilyAction's stream.
     */
    private val createFamilyCheckAction = ObservableTransformer<GSFamilyAction.CreateFamilyCheckAction, GSFamilyResult.CreateFamilyCheckResult> {
        it.switchMap { action ->
            repository.createFamilyCheck(action)
                .toObservable()
                .map<GSFamilyResult.CreateFamilyCheckResult> { response -> GSFamilyResult.CreateFamilyCheckResult.Success(response) }
                .ofType(GSFamilyResult.CreateFamilyCheckResult::class.java)
                .onErrorReturn { GSFamilyResult.CreateFamilyCheckResult.Failure(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.CreateFamilyCheckResult.Loading)
        }
    }

    /**
     * Request shape as above for the fighting call.
     */
    private val familyFightingAction = ObservableTransformer<GSFamilyAction.FamilyFightingAction, GSFamilyResult.FamilyFightingResult> {
        it.switchMap { action ->
            repository.familyFighting(action)
                .toObservable()
                .map<GSFamilyResult.FamilyFightingResult> { response -> GSFamilyResult.FamilyFightingResult.Success(response) }
                .ofType(GSFamilyResult.FamilyFightingResult::class.java)
                .onErrorReturn { GSFamilyResult.FamilyFightingResult.Failure(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.FamilyFightingResult.Loading)
        }
    }

    /**
     * Request shape as above for the donate call; the throwable of a failed donation is carried in
     * Failure.
     */
    private val familyDonateAction = ObservableTransformer<GSFamilyAction.FamilyDonateAction, GSFamilyResult.FamilyDonateResult> {
        it.switchMap { action ->
            repository.familyDonate(action)
                .toObservable()
                .map<GSFamilyResult.FamilyDonateResult> { response -> GSFamilyResult.FamilyDonateResult.Success(response) }
                .ofType(GSFamilyResult.FamilyDonateResult::class.java)
                .onErrorReturn { GSFamilyResult.FamilyDonateResult.Failure(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.FamilyDonateResult.Loading)
        }
    }

    /**
     * Request shape as above for the remind call.
     */
    private val familyRemindAction = ObservableTransformer<GSFamilyAction.FamilyRemindAction, GSFamilyResult.FamilyRemindResult> {
        it.switchMap { action ->
            repository.familyRemind(action)
                .toObservable()
                .map<GSFamilyResult.FamilyRemindResult> { response -> GSFamilyResult.FamilyRemindResult.Success(response) }
                .ofType(GSFamilyResult.FamilyRemindResult::class.java)
                .onErrorReturn { GSFamilyResult.FamilyRemindResult.Failure(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.FamilyRemindResult.Loading)
        }
    }

    /**
     * Separate from familyRemindAction: its own action class, repository method and result class,
     * so the two never replace each other's requests.
     */
    private val familyOwnerRemindAction = ObservableTransformer<GSFamilyAction.FamilyOwnerRemindAction, GSFamilyResult.FamilyOwnerRemindResult> {
        it.switchMap { action ->
            repository.familyOwnerRemind(action)
                .toObservable()
                .map<GSFamilyResult.FamilyOwnerRemindResult> { response -> GSFamilyResult.FamilyOwnerRemindResult.Success(response) }
                .ofType(GSFamilyResult.FamilyOwnerRemindResult::class.java)
                .onErrorReturn { GSFamilyResult.FamilyOwnerRemindResult.Failure(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.FamilyOwnerRemindResult.Loading)
        }
    }

    /**
     * Request shape as above for the upgrade info.
     */
    private val familyUpgradeInfoAction = ObservableTransformer<GSFamilyAction.FamilyUpgradeInfoAction, GSFamilyResult.FamilyUpgradeInfoResult> {
        it.switchMap { action ->
            repository.familyUpgradeInfo(action)
                .toObservable()
                .map<GSFamilyResult.FamilyUpgradeInfoResult> { response -> GSFamilyResult.FamilyUpgradeInfoResult.Success(response) }
                .ofType(GSFamilyResult.FamilyUpgradeInfoResult::class.java)
                .onErrorReturn { GSFamilyResult.FamilyUpgradeInfoResult.Failure(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.FamilyUpgradeInfoResult.Loading)
        }
    }

    /**
     * Request shape as above for the upgrade itself, separate from the info request so each keeps
     * its own switchMap.
     */
    private val familyUpgradeAction = ObservableTransformer<GSFamilyAction.FamilyUpgradeAction, GSFamilyResult.FamilyUpgradeResult> {
        it.switchMap { action ->
            repository.familyUpgrade(action)
                .toObservable()
                .map<GSFamilyResult.FamilyUpgradeResult> { response -> GSFamilyResult.FamilyUpgradeResult.Success(response) }
                .ofType(GSFamilyResult.FamilyUpgradeResult::class.java)
                .onErrorReturn { GSFamilyResult.FamilyUpgradeResult.Failure(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.FamilyUpgradeResult.Loading)
        }
    }

    /**
     * Request shape as above for the jewel call.
     */
    private val familyJewelAction = ObservableTransformer<GSFamilyAction.FamilyJewelAction, GSFamilyResult.FamilyJewelResult> {
        it.switchMap { action ->
            repository.familyJewel(action)
                .toObservable()
                .map<GSFamilyResult.FamilyJewelResult> { response -> GSFamilyResult.FamilyJewelResult.Success(response) }
                .ofType(GSFamilyResult.FamilyJewelResult::class.java)
                .onErrorReturn { GSFamilyResult.FamilyJewelResult.Failure(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.FamilyJewelResult.Loading)
        }
    }

    /**
     * Request shape as above for the receive call.
     */
    private val familyReceiveAction = ObservableTransformer<GSFamilyAction.FamilyReceiveAction, GSFamilyResult.FamilyReceiveResult> {
        it.switchMap { action ->
            repository.familyReceive(action)
                .toObservable()
                .map<GSFamilyResult.FamilyReceiveResult> { response -> GSFamilyResult.FamilyReceiveResult.Success(response) }
                .ofType(GSFamilyResult.FamilyReceiveResult::class.java)
                .onErrorReturn { GSFamilyResult.FamilyReceiveResult.Failure(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(GSFamilyResult.FamilyReceiveResult.Loading)
        }
    }

    /**
     * The members tab (PelneFenManagerViewModel's FamilyActions): a page of members from the
     * family info (the chief first), a removal, a rank change, and the family's change events.
     */
    private val memberListAction = ObservableTransformer<FamilyActions.FamilyListAction, FamilyResults.LoadResult> {
        // Adapts the tab's list action into a LoadFamilyInfoDataAction by position: nextKey,
        // familyId, role, offset, limit and initialKey in that order, so reordering that
        // constructor's parameters could misplace arguments that share a type. Success pairs the
        // response with the action's own nextKey: a request sent with nextKey 2 yields
        // Success(list, 2), whatever the server returns.
        it.switchMap { action ->
            repository.loadFamilyInfo(
                GSFamilyAction.LoadFamilyInfoDataAction(action.nextKey, action.familyId, action.role, action.offset, action.limit, action.initialKey)
            ).toObservable()
                .map<FamilyResults.LoadResult> { list -> FamilyResults.LoadResult.Success(list, action.nextKey) }
                .onErrorReturn { FamilyResults.LoadResult.Error(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(FamilyResults.LoadResult.Loading)
        }
    }

    /**
     * The response itself is not read: Success is built from the action's memberId and roleId. The
     * request carries only familyId and memberId, so roleId passes straight from the action into
     * the result.
     */
    private val memberRemoveAction = ObservableTransformer<FamilyActions.RemoveMemberAction, FamilyResults.MemberRemoveResult> {
        it.switchMap { action ->
            repository.removeMember(GSFamilyAction.RemoveMemberAction(action.familyId, action.memberId)).toObservable()
                .map<FamilyResults.MemberRemoveResult> { FamilyResults.MemberRemoveResult.Success(action.memberId, action.roleId) }
                .onErrorReturn { FamilyResults.MemberRemoveResult.Error(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(FamilyResults.MemberRemoveResult.Loading)
        }
    }

    /**
     * The action's objectId and state become the member and level arguments of SetLevelAction;
     * Success keeps only the response's data field, and errors become LevelResult2.Error.
     */
    private val memberLevelAction = ObservableTransformer<FamilyActions.FamilyDisturbStateAction, FamilyResults.LevelResult2> {
        it.switchMap { action ->
            repository.setLevelMember(GSFamilyAction.SetLevelAction(action.familyId, action.objectId, action.state)).toObservable()
                .map<FamilyResults.LevelResult2> { level -> FamilyResults.LevelResult2.Success(level.data) }
                .onErrorReturn { FamilyResults.LevelResult2.Error(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(FamilyResults.LevelResult2.Loading)
        }
    }

    /** A member joined, left or changed rank (MemberChangeResult), or the family's card changed (FamilyInfoResult). */
    private val memberTabChangeAction = ObservableTransformer<FamilyActions.FamilyInfoAction, FamilyResults> {
        // No Loading here: each event becomes a bare Changed marker. Events from both member
        // streams collapse into MemberChangeResult.Changed, so a consumer cannot tell them apart;
        // a new FamilyInfoAction disposes the previous subscriptions and subscribes to all three
        // streams afresh.
        it.switchMap {
            Observable.merge(
                repository.getMemberChangeSubject().mergeWith(repository.getMemberIdentityChangeSubject())
                    .map<FamilyResults> { FamilyResults.MemberChangeResult.Changed },
                repository.getFamilyInfoChangeSubject().map<FamilyResults> { FamilyResults.FamilyInfoResult.Changed }
            ).observeOn(schedulerProvider.mainThread())
        }
    }

    /** The applications tab's approval switch. */
    private val auditSwitchAction = ObservableTransformer<SaveFamilySettingAction, SaveResult> {
        // Calls switchAudit, not saveFamilySetting; Success wraps whatever the call returned, and
        // errors become SaveResult.Error so a failed switch leaves the stream open for the next
        // one.
        it.switchMap { action ->
            repository.switchAudit(action).toObservable()
                .map<SaveResult> { saved -> SaveResult.Success(saved) }
                .onErrorReturn { SaveResult.Error(it) }
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.mainThread())
                .startWith(SaveResult.Loading)
        }
    }

    /**
     * Each action of type A is flatMapped to an empty Observable, so the result stream gains
     * nothing while the transformer stays subscribed to its input; this gives marker classes a
     * transformer of their own that yields no result.
     */
    private fun <A : MviAction> nothing() = ObservableTransformer<A, GSFamilyResult> { it.flatMap { Observable.empty<GSFamilyResult>() } }

    /**
     * Registers each transformer under its action class. Classes are the keys, so same-named types
     * from different packages, such as GSFamilyAction.RemoveMemberAction and
     * FamilyActions.RemoveMemberAction, are separate entries that reach different transformers
     * calling the same repository method. A new transformer does nothing until it is connected
     * here.
     */
    fun connections(connectionsBuilder: MviProcessor.ConnectionsBuilder) {
        connectionsBuilder.connect(GSFamilyAction.InitAction::class.java, initAction)
        connectionsBuilder.connect(GSFamilyAction.InitRecommendAction::class.java, initRecommendAction)
        connectionsBuilder.connect(GSFamilyAction.LoadFamilyHomeDataAction::class.java, loadFamilyHomeDataAction)
        connectionsBuilder.connect(GSFamilyAction.SearchFamilyDataAction::class.java, searchFamilyDataAction)
        connectionsBuilder.connect(GSFamilyAction.LoadFamilyInfoDataAction::class.java, loadFamilyInfoDataAction)
        connectionsBuilder.connect(GSFamilyAction.LoadFamilySettingDataAction::class.java, loadFamilySettingDataAction)
        connectionsBuilder.connect(GSFamilyAction.OutFamilyAction::class.java, outFamilyAction)
        connectionsBuilder.connect(GSFamilyAction.SetLevelAction::class.java, setLevelAction)
        connectionsBuilder.connect(GSFamilyAction.CheckUserFamilyAction::class.java, checkUserFamilyAction)
        connectionsBuilder.connect(GSFamilyAction.RemoveMemberAction::class.java, removeMemberAction)
        connectionsBuilder.connect(GSFamilyAction.SaveFamilySettingAction::class.java, saveFamilySettingAction)
        connectionsBuilder.connect(GSFamilyAction.ApplyFamilyAction::class.java, applyFamilyAction)
        connectionsBuilder.connect(GSFamilyAction.ApplyFamilyManagerAction::class.java, applyFamilyManagerAction)
        connectionsBuilder.connect(GSFamilyAction.MemberChangeAction::class.java, memberChangeAction)
        connectionsBuilder.connect(GSFamilyAction.MemberIdentityChangeAction::class.java, memberIdentityChangeAction)
        connectionsBuilder.connect(GSFamilyAction.FamilyInfoChangeAction::class.java, familyInfoChangeSubjectAction)
        connectionsBuilder.connect(GSFamilyAction.FamilyApplyCountAction::class.java, familyApplyCountAction)
        connectionsBuilder.connect(GSFamilyAction.FamilyTaskCountAction::class.java, familyTaskCountAction)
        connectionsBuilder.connect(GSFamilyAction.FamilyIMCountAction::class.java, familyIMCountAction)
        connectionsBuilder.connect(GSFamilyAction.FamilyApplyClearCountAction::class.java, familyApplyClearCountAction)
        connectionsBuilder.connect(GSFamilyAction.FamilySetTaskCountAction::class.java, familySetTaskCountAction)
        connectionsBuilder.connect(GSFamilyAction.FamilySetIMCountAction::class.java, familySetIMCountAction)
        connectionsBuilder.connect(GSFamilyAction.CreateFamilyAction::class.java, createFamilyAction)
        connectionsBuilder.connect(GSFamilyAction.CreateFamilyCheckAction::class.java, createFamilyCheckAction)
        connectionsBuilder.connect(GSFamilyAction.FamilyFightingAction::class.java, familyFightingAction)
        connectionsBuilder.connect(GSFamilyAction.FamilyDonateAction::class.java, familyDonateAction)
        connectionsBuilder.connect(GSFamilyAction.FamilyRemindAction::class.java, familyRemindAction)
        connectionsBuilder.connect(GSFamilyAction.FamilyOwnerRemindAction::class.java, familyOwnerRemindAction)
        connectionsBuilder.connect(GSFamilyAction.FamilyUpgradeInfoAction::class.java, familyUpgradeInfoAction)
        connectionsBuilder.connect(GSFamilyAction.FamilyUpgradeAction::class.java, familyUpgradeAction)
        connectionsBuilder.connect(GSFamilyAction.FamilyJewelAction::class.java, familyJewelAction)
        connectionsBuilder.connect(GSFamilyAction.FamilyReceiveAction::class.java, familyReceiveAction)
        connectionsBuilder.connect(GSFamilyAction.FamilyApplyChangeAction::class.java, familyApplyChangeSubjectAction)
        // The class names differ here: FamilyBlindBoxStateAction is routed to
        // familyBlindBoxFreeShowAction, which yields FamilyBlindBoxFreeShowResult.
        connectionsBuilder.connect(GSFamilyAction.FamilyBlindBoxStateAction::class.java, familyBlindBoxFreeShowAction)
        // The family tabs' start-up markers (LoadingIntent, ErrorIntent) ask nothing of the server.
        connectionsBuilder.connect(EmptyAction::class.java, nothing<EmptyAction>())
        // ErrorAction is handled like EmptyAction: it produces no result, so no Failure reaches
        // the view through this route.
        connectionsBuilder.connect(ErrorAction::class.java, nothing<ErrorAction>())
        // The members-tab actions use FamilyActions types and produce FamilyResults, not
        // GSFamilyResult, so this one processor feeds two result hierarchies.
        connectionsBuilder.connect(FamilyActions.FamilyListAction::class.java, memberListAction)
        connectionsBuilder.connect(FamilyActions.RemoveMemberAction::class.java, memberRemoveAction)
        connectionsBuilder.connect(FamilyActions.FamilyDisturbStateAction::class.java, memberLevelAction)
        connectionsBuilder.connect(FamilyActions.FamilyInfoAction::class.java, memberTabChangeAction)
        connectionsBuilder.connect(FamilyActions.EmptyAction::class.java, nothing<FamilyActions.EmptyAction>())
        // This is the domain SaveFamilySettingAction imported at the top, not the GSFamilyAction
        // one connected earlier; it goes to the audit switch.
        connectionsBuilder.connect(SaveFamilySettingAction::class.java, auditSwitchAction)
        // Three distinct empty-marker classes are swallowed the same way: the source EmptyAction,
        // FamilyActions.EmptyAction and the domain EmptyFamilyAction.
        connectionsBuilder.connect(EmptyFamilyAction::class.java, nothing<EmptyFamilyAction>())
    }

}
