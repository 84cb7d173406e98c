/*
 * Manages two per-peer settings: a do-not-disturb state through FamilyRepository and blacklist
 * membership through UserActionApi. Each result goes to a MutableLiveData field for observers.
 * Disturb calls run on the io scheduler, observe on the main thread and are kept in a
 * CompositeDisposable that dispose() clears. Blacklist calls subscribe with ResourceObserver
 * subclasses and are not tracked there. Write outcomes are posted as ApiResult.success pairs of a
 * tag and a Boolean, so a failed disturb write shows up as a false Boolean rather than as an error
 * result.
 */
package dalmelia.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.core.viewmodel.BaseViewModel
import app.request.ApiResult
import com.app.config.ui.observer.ResourceObserver
import game.rpc.api.FamilyRepository
import com.app.game.repository.remote.request.family.DisturbStateRequest
import com.app.game.repository.remote.request.family.FamilyRecommendAction
import com.melvabex.gscommoncomponent.rx.addTo
import com.obronix.common.network.api.RspNvwaDefault
import com.melvabex.gscommoncomponent.api.useraction.GsChatPullBlackEntity
import com.melvabex.gscommoncomponent.api.useraction.PelneFenCheckBlackEntity
import com.melvabex.gscommoncomponent.api.useraction.UserActionApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent

class SingleChatMoreViewModel : BaseViewModel() {

    /**
     * These string tags are paired with a Boolean in blackListAction and disturbAction so
     * observers can tell which action finished. TAG_ALL is the scope sent with every blacklist
     * request. TAG_CHAT and TAG_EMPTY are not referenced in this class.
     */
    companion object {
        //拉黑
        const val TAG_IN = "in"
        const val TAG_OUT = "out"

        //免打扰
        const val TAG_NO_DISTURBING = "no_disturbing"

        const val TAG_EMPTY = ""

        const val TAG_ALL = "all"

        //聊天
        const val TAG_CHAT = "chat"
    }

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Koin resolves this lazily on first use, so a missing FamilyRepository binding fails only
     * when a disturb method is first called.
     */
    private val familyRepository: FamilyRepository by KoinJavaComponent.inject(FamilyRepository::class.java)

    private var userActionApi: UserActionApi = UserActionApi()

    /**
     * Holds (tag, succeeded) pairs, with TAG_IN or TAG_OUT, from the blacklist writes. It is also
     * handed to every ResourceObserver here, including the one in checkinInBlackList.
     */
    var blackListAction = MutableLiveData<ApiResult<Pair<String, Boolean>>>()

    var disturbAction = MutableLiveData<ApiResult<Pair<String, Boolean>>>()

    var isInBlackList = MutableLiveData<ApiResult<Boolean>>()

    var isOpenDisturb = MutableLiveData<ApiResult<Boolean>>()

    fun selectDisturbState(owner_id: Long, peer_id: Long, conv_type: Int) {
        val disposable = familyRepository.getDisturbState(DisturbStateRequest(owner_id, peer_id, conv_type))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( //回调
                Consumer {
                    // A null response or a null disturb field reads as false. Errors go to the
                    // empty consumer below, so isOpenDisturb keeps its old value on failure.
                    isOpenDisturb.postValue(ApiResult.success(it?.disturb ?: false))
                },
                Consumer<Throwable> { }
            )
        disposable.addTo(disposables)
    }

    /**
     * Sends the caller's tags through setDisturbState. Success posts (TAG_NO_DISTURBING, true),
     * while a null or unsuccessful response, or any error, posts ("", false).
     */
    fun closeDisturb(owner_id: Long, peer_id: Long, tags: String, conv_type: Int) {
        val disposable = familyRepository.setDisturbState(FamilyRecommendAction(owner_id, peer_id, tags, conv_type))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( //回调
                Consumer {
                    if (it == null || !it.isSuccess) {
                        disturbAction.postValue(ApiResult.success(Pair("", false)))
                    } else {
                        disturbAction.postValue(ApiResult.success(Pair(TAG_NO_DISTURBING, true)))
                    }
                },
                Consumer<Throwable> { disturbAction.postValue(ApiResult.success(Pair("", false))) }
            )
        disposable.addTo(disposables)
    }

    /**
     * This sends the same request as closeDisturb, and the two differ only in the success pair,
     * which here is ("", true). In disturbAction, only the tag separates the two successes.
     */
    fun openDisturb(owner_id: Long, peer_id: Long, tags: String, conv_type: Int) {
        val disposable = familyRepository.setDisturbState(FamilyRecommendAction(owner_id, peer_id, tags, conv_type))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( //回调
                Consumer {
                    if (it == null || !it.isSuccess) {
                        disturbAction.postValue(ApiResult.success(Pair("", false)))
                    } else {
                        disturbAction.postValue(ApiResult.success(Pair("", true)))
                    }
                },
                Consumer<Throwable> { disturbAction.postValue(ApiResult.success(Pair("", false))) }
            )
        disposable.addTo(disposables)
    }

    /**
     * 拉黑用户
     */
    fun pullInBlackList(targetId: Long) {
        // Blacklists the target with scope TAG_ALL. The posted pair is (TAG_IN,
        // response.isSuccess), e.g. a successful response gives (TAG_IN, true).
        val param =
            UserActionApi.ReqPullBlackParam(targetId, TAG_ALL)
        // No scheduler is set, so the threading depends on what UserActionApi returns. postValue
        // keeps the LiveData update valid from any thread.
        userActionApi.pullBlack(param).subscribe(object : ResourceObserver<RspNvwaDefault<GsChatPullBlackEntity>>(
            "pullblack", blackListAction
        ) {
            override fun onNext(response: RspNvwaDefault<GsChatPullBlackEntity>?) {
                // The base observer runs first, so the pair posted below comes after anything the
                // base class does with the response.
                super.onNext(response)
                if (response?.isSuccess!!) blackListAction.postValue(
                    ApiResult.success(
                        Pair(
                            TAG_IN,
                            true
                        )
                    )
                ) else
                    blackListAction.postValue(
                        ApiResult.success(
                            Pair(
                                TAG_IN,
                                false
                            )
                        )
                    )

            }
        });
    }

    /**
     * Disposes only the familyRepository subscriptions. Once a CompositeDisposable is disposed, it
     * disposes anything added later at once, so later disturb calls are cancelled immediately,
     * while blacklist calls are not affected.
     */
    fun dispose() = disposables.dispose()

    /**
     * 解除拉黑用户
     */
    fun unPullInBlackList(targetId: Long) {
        val param =
            UserActionApi.ReqUnPullBlackParam(targetId, TAG_ALL)
        // This mirrors pullInBlackList with ReqUnPullBlackParam and scope TAG_ALL, posting
        // (TAG_OUT, response.isSuccess).
        userActionApi.unPullBlack(param).subscribe(
            object :
                ResourceObserver<RspNvwaDefault<GsChatPullBlackEntity>>(
                    "outblack", blackListAction
                ) {
                override fun onNext(response: RspNvwaDefault<GsChatPullBlackEntity>?) {
                    super.onNext(response)
                    if (response?.isSuccess!!) blackListAction.postValue(
                        ApiResult.success(
                            Pair(
                                TAG_OUT,
                                true
                            )
                        )
                    ) else
                        blackListAction.postValue(
                            ApiResult.success(
                                Pair(
                                    TAG_OUT,
                                    false
                                )
                            )
                        )

                }
            });

    }

    /**
     * 在黑名单返回 true, 否则 false
     */
    fun checkinInBlackList(targetId: Long) {
        userActionApi.checkInBlack(
            UserActionApi.ReqCheckInBlackParam(
                targetId,
                TAG_ALL
            )
        ).subscribe(object : ResourceObserver<RspNvwaDefault<PelneFenCheckBlackEntity>>(
            "checkInblackList",
            blackListAction
        ) {
            override fun onNext(response: RspNvwaDefault<PelneFenCheckBlackEntity>?) {
                super.onNext(response)
                // The result goes to isInBlackList, not blackListAction. It defaults to false when
                // the response, its resultEntity or its state is null.
                isInBlackList.postValue(ApiResult.success(response?.resultEntity?.state ?: false))
            }
        })
    }
}
