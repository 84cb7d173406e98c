/*
 * Reports a target user with a list of report types and a business string, and exposes the server
 * response through reportLiveData.
 */
package dalmelia.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.core.viewmodel.BaseViewModel
import com.obronix.common.network.api.RspNvwaDefault
import com.melvabex.gscommoncomponent.api.useraction.PelneFenReportEntity
import com.melvabex.gscommoncomponent.api.useraction.UserActionApi

/**
 * im 举报用户
 */
class ImReportViewModel : BaseViewModel() {

    var userActionApi = UserActionApi()

    var reportLiveData = MutableLiveData<RspNvwaDefault<PelneFenReportEntity>>()

    fun report(targetId: Long, report_type: List<Int>, business: String?) {
        val param =
            UserActionApi.ReqUserReportParam(targetId, report_type, business!!)
        // On success the whole response is posted with postValue, which works from any thread. An
        // error is only printed, so reportLiveData keeps its previous value.
        userActionApi.reportUser(param).subscribe({ response ->
            reportLiveData.postValue(response)
        }, { error ->
            error.printStackTrace()
        })
    }
}
