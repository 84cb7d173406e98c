/*
 * Fetches the logged-in user's "mine" center info from the network and passes the result to three
 * places: this screen's LiveData, the cached user model held by UserManager, and UserManager's
 * business info. getMineInfoFromNet starts the chain only when logged in, and passes the current
 * uid for both request fields. getUserInfoFromNet builds the request and subscribes to it. On a
 * non-null result it posts the data, merges the profile fields into the stored user and saves it,
 * then updates the business data. Failures and null results are only logged, and no value is
 * posted.
 */
package com.melvabex.gscommoncomponent.user

import androidx.lifecycle.MutableLiveData
import app.log.Logger
import lib.util.common.net.annotation.RequestAnnotations
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.obronix.common.network.api.NvwaParamEntity
import com.obronix.common.network.api.NvwaURLBuilder
import com.obronix.common.network.api.RspNvwaDefault
import app.request.RequestHelper
import app.base.core.viewmodel.BaseViewModel
import com.melvabex.gscommoncomponent.user.entity.PelneFenCenterInfo
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import app.user.UserManager
import rx.Observable
import rx.functions.Action1

class MineViewModel : BaseViewModel() {
    val TAG = "eos_mine_center_info"
    /**
     * Written with postValue, so updates made inside the response callback reach observers on the
     * main thread. It holds no value until the first successful fetch.
     */
    var mineCenterData: MutableLiveData<PelneFenCenterInfo> = MutableLiveData()

    fun getMineUserInfoLiveData(): MutableLiveData<PelneFenCenterInfo> {
        return mineCenterData
    }

    fun getMineInfoFromNet() {
        if (UserManager.getInstance().isLogin) {
            getUserInfoFromNet(UserManager.getInstance().uid, UserManager.getInstance().uid)
        }
    }

    /**
     * The annotation names the URL builder and the endpoint key that the request helper uses to
     * resolve where this parameter object is sent.
     */
    @RequestAnnotations.Url(builder = NvwaURLBuilder::class, urlKey = "SG_USER_INFO")
    class MineInfoParam : NvwaParamEntity() {
        var id: Long? = 0L
        var uid: Long? = 0L
    }

    private fun getMineInfoInternal(id:Long?, uid: Long?): Observable<RspNvwaDefault<PelneFenCenterInfo>> {
        val param = MineInfoParam()
        param.id = id
        param.uid = uid

        // 0: no cache
        return RequestHelper.requestRsp(param, RspNvwaDefault(PelneFenCenterInfo::class.java), 0)
    }

    fun getUserInfoFromNet(uid:Long? ,id:Long?) {
        // Nothing is requested until subscribe runs at the end of the chain. The side effects in
        // doOnNext and doOnError run before the DefaultSubscriber sees each event.
        getMineInfoInternal(uid, id)
            .doOnNext(Action1<RspNvwaDefault<PelneFenCenterInfo>> { rnd ->
                if (rnd != null && rnd.resultEntity != null) {
                    mineCenterData.postValue(rnd.resultEntity)
                    // The stored user is merged and saved only when resultEntity is non-null. A
                    // null response leaves the cached model as it was.
                    updateUserInfo(rnd)
                    //当【我的】数据请求成功，更新网络缓存中的业务信息
                    this.updateBusinessData(rnd.resultEntity)
                } else {
                    Logger.error(TAG, "fetch mine center info null")
                }
            })
            .doOnError(Action1<Throwable> { e -> Logger.error(TAG, "fetch mine center info error:" + e.message) })
            .subscribe(DefaultSubscriber("getMineInfoInternal"))
    }

    /**
     * 当【我的】数据请求成功，更新网络缓存中的业务信息
     *
     * @param info 网络请求的返回数据
     */
    private fun updateBusinessData(info: PelneFenCenterInfo?) {
        // A response without business info leaves both UserManager's center LiveData and its
        // business info unchanged, so they keep their previous values.
        if (info == null || info.gsBusinessInfo == null) {
            return
        }
        UserManager.getInstance().userCenterLiveData.postValue(info)
        UserManager.getInstance().setBusinessInfo(info.gsBusinessInfo)
    }

    /**
     * 更新【我的】网络数据到本地
     *
     * @param rnd 网络返回数据
     */
    private fun updateUserInfo(rnd: RspNvwaDefault<PelneFenCenterInfo>) {
        val info = UserManager.getInstance().userInfo
        if (info != null) {
            //把rsp的对象合并到用户信息上
            mergeProfile(rnd, info)
        }
        if (info != null) {
            // audit is copied even when it is null, unlike the profile fields. A response without
            // it therefore clears the stored value.
            info.audit = rnd.resultEntity?.audit
        }
        UserManager.getInstance().saveUserModel(info, null)
    }

    /**
     * 把rsp的对象合并到用户信息上
     *
     * @param rnd  网络返回数据
     * @param info 当前缓存信息
     */
    private fun mergeProfile(rnd: RspNvwaDefault<PelneFenCenterInfo>?, info: PelneFenInfo) {
        // Each field is copied only when the response carries a non-null value, so fields missing
        // from the response keep their cached values. If the cached user has no profile, the safe
        // call skips every assignment.
        if (rnd?.resultEntity?.profile?.birthday != null) {
            info.profile?.birthday = rnd.resultEntity?.profile?.birthday
        }

        if (rnd?.resultEntity?.profile?.location != null) {
            info.profile?.location = rnd.resultEntity?.profile?.location
        }

        if (rnd?.resultEntity?.profile?.gender != null) {
            // The non-null assertion relies on the check above, which reads the same chain of
            // values.
            info.profile?.gender = rnd.resultEntity?.profile?.gender!!
        }

        if (rnd?.resultEntity?.profile?.nick != null) {
            info.profile?.nick = rnd.resultEntity?.profile?.nick
        }

        if (rnd?.resultEntity?.profile?.age != null) {
            info.profile?.age = rnd.resultEntity?.profile?.age
        }

        if (rnd?.resultEntity?.profile?.portrait != null) {
            info.profile?.portrait = rnd.resultEntity?.profile?.portrait
        }
        if (rnd?.resultEntity?.profile?.family_id != null) {
            info.profile?.family_id = rnd.resultEntity?.profile?.family_id!!
        }
        if (rnd?.resultEntity?.profile?.identity != null) {
            info.profile?.identity = rnd.resultEntity?.profile?.identity!!
        }
    }
}
