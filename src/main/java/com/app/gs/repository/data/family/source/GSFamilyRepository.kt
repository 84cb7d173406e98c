package com.app.gs.repository.data.family.source

import app.family.model.FamilyApplyManager
import app.family.model.FamilyBlindBox
import app.family.model.FamilyChatDisturb
import app.family.model.FamilyError
import app.family.model.FamilyLevel
import app.family.model.GSFamily
import app.family.model.GSFamilyJewel
import app.family.model.GSFamilyReceive
import app.family.model.FamilyRemind as GSFamilyRemind
import app.family.model.FamilyUpgradeInfo as GSFamilyUpgradeInfo
import app.family.model.TabGroup
import app.family.model.TabGroupRecommend
import com.app.gs.repository.middleware.action.GSFamilyAction
import i.d0.b.c.h.socket.FamilyApplySocket
import com.obronix.common.network.api.BaseModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

class GSFamilyRepository(
    private val local: GSFamilyDataSource,
    private val remote: GSFamilyDataSource,
    private val socket: FamilyApplySocket,
) : GSFamilyDataSource {

    /**
     * Hands out the subject itself rather than a read-only Observable, so holders can call onNext
     * on it as well as subscribe.
     */
    fun getMemberChangeSubject(): PublishSubject<Boolean> {
        return memberChangeSubject
    }
    fun getFamilyInfoChangeSubject(): PublishSubject<Boolean> {
        return familyInfoChangeSubject
    }
    fun getMemberIdentityChangeSubject(): PublishSubject<Boolean> {
        return memberIdentityChangeSubject
    }
    fun getFamilyApplyChangeSubject(): PublishSubject<Pair<Boolean, Long>> {
        return familyApplyChangeSubject
    }


    /**
     * Emits Pair(true, action.fid) after a successful applyFamily; no other method here pushes
     * into it.
     */
    private val familyApplyChangeSubject = PublishSubject.create<Pair<Boolean, Long>>()
    private val memberChangeSubject = PublishSubject.create<Boolean>()
    private val memberIdentityChangeSubject = PublishSubject.create<Boolean>()
    private val familyInfoChangeSubject = PublishSubject.create<Boolean>()

    /**
     * Both init calls go to the local source; nothing in this class sends them to remote.
     */
    override fun init(action: GSFamilyAction.InitAction): Single<TabGroup> {
        return local.init(action)
    }

    override fun initRecommend(action: GSFamilyAction.InitRecommendAction): Single<TabGroupRecommend> {
        return local.initRecommend(action)
    }

    override fun loadFamily(action: GSFamilyAction.LoadFamilyHomeDataAction): Single<ArrayList<GSFamily>> {
        return remote.loadFamily(action)
    }

    override fun searchFamily(action: GSFamilyAction.SearchFamilyDataAction): Single<ArrayList<GSFamily>> {
        return remote.searchFamily(action)
    }

    override fun loadFamilyInfo(action: GSFamilyAction.LoadFamilyInfoDataAction): Single<ArrayList<GSFamily>> {
        return remote.loadFamilyInfo(action)
    }

    override fun loadFamilySettingInfo(action: GSFamilyAction.LoadFamilySettingDataAction): Single<GSFamily.Setting> {
        return remote.loadFamilySettingInfo(action)
    }

    override fun outFamily(action: GSFamilyAction.OutFamilyAction): Single<Boolean> {
        return remote.outFamily(action)
    }

    override fun setLevelMember(action: GSFamilyAction.SetLevelAction): Single<FamilyLevel> {
        // doOnSuccess runs once per subscription. An unsubscribed or failed Single emits nothing,
        // and each resubscription repeats the remote call and emits again.
        return remote.setLevelMember(action).doOnSuccess {
            getMemberIdentityChangeSubject().onNext(true)
        }
    }

    override fun checkUserFamily(action: GSFamilyAction.CheckUserFamilyAction): Single<Boolean> {
        return remote.checkUserFamily(action)
    }

    override fun removeMember(action: GSFamilyAction.RemoveMemberAction): Single<Boolean> {
        return remote.removeMember(action).doOnSuccess {
            getMemberChangeSubject().onNext(true)
        }
    }

    /**
     * A successful save notifies familyInfoChangeSubject, but switchAudit below emits no event.
     */
    override fun saveFamilySetting(action: GSFamilyAction.SaveFamilySettingAction): Single<Boolean> {
        return remote.saveFamilySetting(action).doOnSuccess {
            getFamilyInfoChangeSubject().onNext(true)
        }
    }

    /**
     * Takes its action type from a different package than the other methods and is passed to
     * remote unchanged.
     */
    override fun switchAudit(action: com.melvabex.gs.repository.domain.action.family.SaveFamilySettingAction): Single<Boolean> {
        return remote.switchAudit(action)
    }

    override fun applyFamily(action: GSFamilyAction.ApplyFamilyAction): Single<Boolean> {
        return remote.applyFamily(action).doOnSuccess {
            getFamilyApplyChangeSubject().onNext(Pair(true, action.fid))

        }
    }

    override fun applyFamilyManager(action: GSFamilyAction.ApplyFamilyManagerAction): Single<FamilyApplyManager> {
        return remote.applyFamilyManager(action).doOnSuccess {
            // Only type 2 triggers a member-change event. For example, type 2 emits true on
            // memberChangeSubject, while type 1 succeeds silently.
            if (action.type == 2) {
                getMemberChangeSubject().onNext(true)
            }
        }
    }

    override fun createFamily(action: GSFamilyAction.CreateFamilyAction): Single<Long> {
        return remote.createFamily(action)
    }

    override fun createFamilyCheck(action: GSFamilyAction.CreateFamilyCheckAction): Single<Boolean> {
        return remote.createFamilyCheck(action)
    }

    override fun familyFighting(action: GSFamilyAction.FamilyFightingAction): Single<FamilyError> {
        // The event fires whenever the Single succeeds, whatever the returned FamilyError holds.
        // Errors reported inside the model still trigger a family-info reload.
        return remote.familyFighting(action).doOnSuccess {
            getFamilyInfoChangeSubject().onNext(true)
        }
    }

    override fun familyDonate(action: GSFamilyAction.FamilyDonateAction): Single<FamilyError> {
        return remote.familyDonate(action).doOnSuccess {
            getFamilyInfoChangeSubject().onNext(true)
        }
    }

    /**
     * Read-only calls such as this one, familyUpgradeInfo and the disturb and blind-box methods
     * pass straight through and emit no change event.
     */
    override fun familyRemind(action: GSFamilyAction.FamilyRemindAction): Single<GSFamilyRemind>{
        return remote.familyRemind(action)
    }

    override fun familyOwnerRemind(action: GSFamilyAction.FamilyOwnerRemindAction): Single<Boolean> {
        return remote.familyOwnerRemind(action).doOnSuccess {
            getFamilyInfoChangeSubject().onNext(true)
        }
    }

    override fun familyUpgradeInfo(action: GSFamilyAction.FamilyUpgradeInfoAction): Single<GSFamilyUpgradeInfo>{
        return remote.familyUpgradeInfo(action)
    }

    override fun familyUpgrade(action: GSFamilyAction.FamilyUpgradeAction): Single<Boolean>{
        return remote.familyUpgrade(action).doOnSuccess {
            getFamilyInfoChangeSubject().onNext(true)
        }
    }
    override fun familyJewel(action: GSFamilyAction.FamilyJewelAction): Single<GSFamilyJewel>{
        return remote.familyJewel(action).doOnSuccess {
            getFamilyInfoChangeSubject().onNext(true)
        }
    }

    override fun familyReceive(action: GSFamilyAction.FamilyReceiveAction): Single<GSFamilyReceive>{
        return remote.familyReceive(action).doOnSuccess {
            getFamilyInfoChangeSubject().onNext(true)
        }
    }
    override fun setFamilyDisturb(action: GSFamilyAction.FamilySetDisturbAction): Single<BaseModel>{
        return remote.setFamilyDisturb(action)
    }
    override fun getfamilyDisturbState(action: GSFamilyAction.FamilyGetDisturbAction): Single<FamilyChatDisturb>{
        return remote.getfamilyDisturbState(action)
    }
    override fun getBlindBoxFreeCount(action: GSFamilyAction.FamilyBlindBoxStateAction): Single<FamilyBlindBox>{
        return remote.getBlindBoxFreeCount(action)
    }


    /**
     * Returns the socket's subject directly, so subscribers get every later count it emits,
     * including the 0 pushed by applyRedClearCount.
     */
    fun applyRedCount(action: GSFamilyAction.FamilyApplyCountAction): Observable<Int> {
        return socket.applicationCountSubject
    }

    fun applyRedClearCount(action: GSFamilyAction.FamilyApplyClearCountAction): Observable<Int> {
        // The map body runs only on subscription. It pushes 0 into applicationCountSubject, which
        // clears what applyRedCount subscribers see, and then emits 0 itself. Each new
        // subscription clears the count again.
        return Observable.just(action).map {
            socket.applicationCountSubject.onNext(0)
            0
        }
    }

    /**
     * Writes into applicationIMCountSubject, the subject that applyTaskRedCount returns. For
     * example, count 3 reaches applyTaskRedCount subscribers as 3, and this Observable also emits
     * 3.
     */
    fun setTaskRedCount(action: GSFamilyAction.FamilySetTaskCountAction): Observable<Int> {
        return Observable.just(action).map {
            socket.applicationIMCountSubject.onNext(it.count)
            it.count
        }
    }

    /**
     * Returns applicationTaskCountSubject, the subject that setIMRedCount writes into.
     */
    fun applyIMRedCount(action: GSFamilyAction.FamilyIMCountAction): Observable<Int> {
        return socket.applicationTaskCountSubject
    }

    /**
     * Like setTaskRedCount, the push happens only when the returned Observable is subscribed, and
     * the same count is emitted back.
     */
    fun setIMRedCount(action: GSFamilyAction.FamilySetIMCountAction): Observable<Int> {
        return Observable.just(action).map {
            socket.applicationTaskCountSubject.onNext(it.count)
            it.count
        }
    }

    /**
     * Reads applicationIMCountSubject, which is fed by setTaskRedCount.
     */
    fun applyTaskRedCount(action: GSFamilyAction.FamilyTaskCountAction): Observable<Int> {
        return socket.applicationIMCountSubject
    }
}
