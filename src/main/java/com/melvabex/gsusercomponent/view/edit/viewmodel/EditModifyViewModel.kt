package com.melvabex.gsusercomponent.view.edit.viewmodel

import androidx.lifecycle.MutableLiveData
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.network.builder.annotation.NvwaRequest
import com.quavatro.ingkee.network.http.HttpWorker
import com.obronix.common.baselibcomponent.http.NvwaError
import com.obronix.common.network.api.NvwaParamEntity
import com.obronix.common.network.api.NvwaURLBuilder
import com.obronix.common.network.api.RspNvwaDefault
import com.obronix.common.user.api.SaveUserModelListener
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gscommoncomponent.util.PelneFenSdk
import com.melvabex.gsbasecomponent.http.Resource
import com.melvabex.gsbasecomponent.utils.observer.ResourceObserver
import com.melvabex.gsbasecomponent.viewmodel.BaseLiveData
import com.melvabex.gsbasecomponent.viewmodel.BaseViewModel
import com.melvabex.gsusercomponent.entity.UserNormalInfoEntity
import rx.Observable

class EditModifyViewModel : BaseViewModel() {
    companion object {
        const val GS_USER_NORMAL_INFO="SG_USER_NORMAL_INFO";
        /**
         * The annotation binds this param class to the URL key GS_USER_NORMAL_INFO.
         */
        @NvwaRequest(urlKey = GS_USER_NORMAL_INFO, builder = NvwaURLBuilder::class)
        public class ReqNormalInfoParam : NvwaParamEntity()
    }


    var normalInfoLiveData= MutableLiveData<Resource<UserNormalInfoEntity>>()

    var modifyedSuccLiveData = BaseLiveData<String>()
    var modifyedErrorLiveData = BaseLiveData<NvwaError>()



    fun reqNormalInfo(param:ReqNormalInfoParam): Observable<RspNvwaDefault<UserNormalInfoEntity>> {
        var rnd= RspNvwaDefault(UserNormalInfoEntity::class.java)
        return HttpWorker.getInstace(GlobalContext.getAppContext()).request(param,rnd,null,0)
    }

    fun getNormalInfo(param:ReqNormalInfoParam){
        reqNormalInfo(param).subscribe(object : ResourceObserver<RspNvwaDefault<UserNormalInfoEntity>>("userNormalInfo",normalInfoLiveData){
            override fun onNext(rnd: RspNvwaDefault<UserNormalInfoEntity>?) {
                super.onNext(rnd)
                // super.onNext runs first, then this sets success, so success is the last value
                // observers get. Needs a non-null response and resultEntity, or the !! throws.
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
     * Inner so the callbacks can post to this view model's live data.
     */
    inner class GsSaveUserModelListener : SaveUserModelListener {

        override fun onSuccess() {
            // Success carries a fixed message, not text from the server.
            modifyedSuccLiveData.value="修改成功"
        }

        override fun onError(e: NvwaError?) {
            modifyedErrorLiveData.value=e
        }

    }

}
