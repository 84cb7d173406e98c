/*
 * Wraps two server calls, the black-list page request and the unblock request. Each pushes its
 * outcome into its own LiveData as success or error instead of returning it. Observers subscribe
 * first, then trigger requests; each result replaces the previous value rather than queueing.
 */
package com.melvabex.gscommoncomponent.setting.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.request.ApiResult
import com.melvabex.gscommoncomponent.api.useraction.UserActionApi
import com.melvabex.gscommoncomponent.setting.entity.BlackListEntity
import com.obronix.common.network.api.HttpWorkerWrapper
import com.obronix.common.network.api.NvwaParamEntity
import com.obronix.common.network.api.NvwaURLBuilder
import com.obronix.common.network.api.RspNvwaDefault
import lib.util.common.net.annotation.RequestAnnotations

/**
 * The user's black list on the server: its pages ([addBlackTime], answered in [blackListResult])
 * and taking a user off it ([addBlackUid], answered in [unblockResult] with that user's id).
 */
class BlackListDataSource {

    /** The page of the black list after the cursor [time] ("" for the first page). */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder::class, urlKey = "SG_FEEDBACK_USER_BLOCK_LIST")
    class ReqBlackListParam(@JvmField var time: String) : NvwaParamEntity()

    /**
     * Both values are written with postValue from the request callbacks. Observers therefore get
     * them on the main thread, and a second post that lands before delivery overwrites the first.
     */
    private val blackList = MutableLiveData<ApiResult<BlackListEntity>>()
    private val unblock = MutableLiveData<ApiResult<Long>>()

    fun blackListResult(): LiveData<ApiResult<BlackListEntity>> = blackList

    fun unblockResult(): LiveData<ApiResult<Long>> = unblock

    fun addBlackTime(time: String) {
        // Each call issues a fresh GET with no caching. Success needs both isSuccess and a
        // non-null entity; otherwise the server's code and message are posted as an error with no
        // data.
        HttpWorkerWrapper.get(ReqBlackListParam(time), RspNvwaDefault(BlackListEntity::class.java), null, 0.toByte())
            .subscribe({ response ->
                if (response.isSuccess && response.resultEntity != null) {
                    blackList.postValue(ApiResult.success(response.resultEntity))
                } else {
                    blackList.postValue(ApiResult.errorWithCode(response.errorCode, response.errorMessage, null))
                }
            }, { error ->
                blackList.postValue(ApiResult.error(error.message, null))
            })
    }

    fun addBlackUid(uid: Long) {
        UserActionApi().unPullBlack(UserActionApi.ReqUnPullBlackParam(uid, "all"))
            .subscribe({ response ->
                if (response.isSuccess) {
                    // When the answer carries no targetId, the uid that was asked for is reported
                    // instead. Observers can then still tell which user was removed.
                    unblock.postValue(ApiResult.success(response.resultEntity?.targetId ?: uid))
                } else {
                    unblock.postValue(ApiResult.errorWithCode(response.errorCode, response.errorMessage, null))
                }
            }, { error ->
                unblock.postValue(ApiResult.error(error.message, null))
            })
    }
}
