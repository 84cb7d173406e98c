/*
 * Loads a user's normal info over HTTP and saves an edited user profile, publishing each outcome
 * through LiveData. getNormalInfo subscribes to the Observable built by reqNormalInfo and writes a
 * success Resource into normalInfoLiveData. modifyUserProfile hands the profile to the user
 * service with an inner listener that sets either the success text or the error.
 */
package com.melvabex.gsusercomponent.view.edit.viewmodel

import androidx.lifecycle.MutableLiveData
import lib.util.common.net.annotation.RequestAnnotations.Request as NvwaRequest
import com.obronix.common.network.api.HttpWorkerWrapper
import com.obronix.common.baselibcomponent.http.NvwaError
import com.obronix.common.network.api.NvwaParamEntity
import com.obronix.common.network.api.NvwaURLBuilder
import com.obronix.common.network.api.RspNvwaDefault
import com.obronix.common.user.api.SaveUserModelListener
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import app.request.ApiResult as Resource
import com.melvabex.gsbasecomponent.utils.observer.ResourceObserver
import androidx.lifecycle.MutableLiveData as BaseLiveData
import app.base.core.viewmodel.BaseViewModel
import com.melvabex.gs.repository.source.api.PelneFenNormal as UserNormalInfoEntity
import rx.Observable

class EditModifyViewModel : BaseViewModel() {
    companion object {
        const val GS_USER_NORMAL_INFO="SG_USER_NORMAL_INFO";
        /**
         * The annotation pairs this empty parameter class with the GS_USER_NORMAL_INFO key and
         * NvwaURLBuilder for resolving the request.
         */
        @NvwaRequest(urlKey = GS_USER_NORMAL_INFO, builder = NvwaURLBuilder::class)
        public class ReqNormalInfoParam : NvwaParamEntity()
    }


    var normalInfoLiveData= MutableLiveData<Resource<UserNormalInfoEntity>>()

    var modifyedSuccLiveData = BaseLiveData<String>()
    var modifyedErrorLiveData = BaseLiveData<NvwaError>()



    fun reqNormalInfo(param:ReqNormalInfoParam): Observable<RspNvwaDefault<UserNormalInfoEntity>> {
        // The entity class is passed in so the response wrapper knows what type to parse
        // resultEntity into.
        var rnd= RspNvwaDefault(UserNormalInfoEntity::class.java)
        return HttpWorkerWrapper.get(param,rnd,null,0.toByte())
    }

    fun getNormalInfo(param:ReqNormalInfoParam){
        // The ResourceObserver gets a tag and the same LiveData; onNext calls super first, then
        // replaces the value with success.
        reqNormalInfo(param).subscribe(object : ResourceObserver<RspNvwaDefault<UserNormalInfoEntity>>("userNormalInfo",normalInfoLiveData){
            override fun onNext(rnd: RspNvwaDefault<UserNormalInfoEntity>?) {
                super.onNext(rnd)
                // This needs a non-null response with a non-null resultEntity, or the !! throws
                // NullPointerException.
                normalInfoLiveData.value=Resource.success(rnd?.resultEntity!!)
            }
        })
    }

    /**
     *修改用户资料
     */
    fun modifyUserProfile(pelneFenInfo: PelneFenInfo) {
        //修改用户
        PelneFenSdk.getUserService().saveUserModel(pelneFenInfo,GsSaveUserModelListener())
    }

    /**
     * It is inner so it can reach the enclosing view model's LiveData fields.
     */
    inner class GsSaveUserModelListener : SaveUserModelListener {

        override fun onSuccess() {
            // LiveData.setValue must run on the main thread, so both callbacks rely on being
            // invoked there.
            modifyedSuccLiveData.value="修改成功"
        }

        override fun onError(e: NvwaError?) {
            modifyedErrorLiveData.value=e
        }

    }

}
