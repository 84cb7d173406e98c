/*
 * View model that forwards blacklist additions, either a user id or a time string, to its own
 * BlackListDataSource instance.
 */
package blacklist

import app.base.core.viewmodel.BaseViewModel
import com.melvabex.gscommoncomponent.setting.datasource.BlackListDataSource

class BlackListController : BaseViewModel() {
    val dataSource = BlackListDataSource()

    fun addBlackUid(uid: Long) {
        dataSource.addBlackUid(uid)
    }

    fun addBlackTime(time: String) {
        dataSource.addBlackTime(time)
    }

}
