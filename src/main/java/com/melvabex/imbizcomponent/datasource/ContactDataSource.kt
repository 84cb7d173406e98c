package com.melvabex.imbizcomponent.datasource

import androidx.lifecycle.MutableLiveData
import app.request.ApiResult
import com.melvabex.imbizcomponent.entity.ContactListEntity
import com.obronix.common.network.api.HttpWorkerWrapper
import com.obronix.common.network.api.NvwaParamEntity
import com.obronix.common.network.api.NvwaURLBuilder
import com.obronix.common.network.api.RspNvwaDefault
import lib.util.common.net.annotation.RequestAnnotations
import rx.Observable

/**
 * The contacts from the server: the user's contact list, or the one user a search finds. Both
 * answers go to [liveData] (the search's in [ContactListEntity.profile]).
 */
class ContactDataSource {

    /** The user's contacts of one conversation type, in letter groups. */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder::class, urlKey = "SG_USER_CONTACT_LIST")
    class ReqContactListParam(@JvmField var conv_type: Int) : NvwaParamEntity()

    /** The user [id] as [uid] sees it. */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder::class, urlKey = "SG_USER_INFO")
    class ReqContactParam(@JvmField var uid: Long, @JvmField var id: String) : NvwaParamEntity()

    val liveData = MutableLiveData<ApiResult<ContactListEntity>>()

    fun queryContacts(convType: Int) {
        post(HttpWorkerWrapper.get(ReqContactListParam(convType), RspNvwaDefault(ContactListEntity::class.java), null, 0.toByte()))
    }

    fun queryContact(uid: Long, id: String) {
        post(HttpWorkerWrapper.get(ReqContactParam(uid, id), RspNvwaDefault(ContactListEntity::class.java), null, 0.toByte()))
    }

    private fun post(request: Observable<RspNvwaDefault<ContactListEntity>>) {
        request.subscribe({ response ->
            if (response.isSuccess && response.resultEntity != null) {
                liveData.postValue(ApiResult.success(response.resultEntity))
            } else {
                liveData.postValue(ApiResult.errorWithCode(response.errorCode, response.errorMessage, null))
            }
        }, { error ->
            liveData.postValue(ApiResult.error(error.message, null))
        })
    }
}
