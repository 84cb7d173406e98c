package com.melvabex.gscommoncomponent.setting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.core.viewmodel.BaseViewModel
import app.request.ApiResult
import com.melvabex.gscommoncomponent.setting.entity.BlackListEntity
import com.obronix.common.network.api.HttpWorkerWrapper
import com.obronix.common.network.api.NvwaParamEntity
import com.obronix.common.network.api.NvwaURLBuilder
import com.obronix.common.network.api.RspNvwaDefault
import lib.util.common.net.annotation.RequestAnnotations

/** The black list screen's data: pages of the list from the server, and taking a user off it. */
class BlackListViewModel : BaseViewModel() {

    val dataSource = BlackListDataSource()

    /** Asks for the page after [time] ("" the first). */
    fun addBlackTime(time: String) = dataSource.loadPage(time)

    /** Takes [uid] off the black list. */
    fun addBlackUid(uid: Long) = dataSource.unblock(uid)

    class BlackListDataSource {

        @RequestAnnotations.UrlParam(builder = NvwaURLBuilder::class, urlKey = "SG_FEEDBACK_USER_BLOCK_LIST")
        class ReqBlackListParam(@JvmField var time: String) : NvwaParamEntity()

        @RequestAnnotations.UrlParam(builder = NvwaURLBuilder::class, urlKey = "SG_FEEDBACK_USER_UNBLOCK")
        class ReqUnblockParam(@JvmField var target_id: Long) : NvwaParamEntity()

        private val blackList = MutableLiveData<ApiResult<BlackListEntity>>()
        private val unblock = MutableLiveData<ApiResult<Long>>()

        fun blackListResult(): LiveData<ApiResult<BlackListEntity>> = blackList

        fun unblockResult(): LiveData<ApiResult<Long>> = unblock

        fun loadPage(time: String) {
            HttpWorkerWrapper.get(ReqBlackListParam(time), RspNvwaDefault(BlackListEntity::class.java), null, 0.toByte())
                .subscribe({ response ->
                    blackList.postValue(
                        if (response.isSuccess && response.resultEntity != null) ApiResult.success(response.resultEntity)
                        else ApiResult.errorWithCode(response.errorCode, response.errorMessage, null)
                    )
                }, { error -> blackList.postValue(ApiResult.error(error.message, null)) })
        }

        fun unblock(target: Long) {
            HttpWorkerWrapper.get(ReqUnblockParam(target), RspNvwaDefault(Any::class.java), null, 0.toByte())
                .subscribe({ response ->
                    unblock.postValue(
                        if (response.isSuccess) ApiResult.success(target)
                        else ApiResult.errorWithCode(response.errorCode, response.errorMessage, null)
                    )
                }, { error -> unblock.postValue(ApiResult.error(error.message, null)) })
        }
    }
}
