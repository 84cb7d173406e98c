/*
 * Implements WebDataSource by handing each call, unchanged, to one of two other sources: URL
 * resolution and the H5 package check go to local, while web data loading and recharge orders go
 * to remote.
 */
package repository.web.source

import app.gift.action.GSWebAction
import app.user.UserManager
import com.melvabex.gs.repository.source.api.WechatOrderModel
import io.reactivex.Single

class RoutingWebDataSource(
    private val userSdk: UserManager,
    private val local: WebDataSource,
    private val remote: WebDataSource
): WebDataSource {

    override fun getWebUrl(action: GSWebAction.GetWebUrlAction): Single<String> {
        // If no local copy applies, the local source returns the given url itself, so no remote
        // call is needed.
        return local.getWebUrl(action)
    }

    override fun loadWebData(action: GSWebAction.LoadWebDataAction): Single<String> {
        return remote.loadWebData(action)
    }

    /** The H5 package is a local matter. */
    override fun checkWebZip(): Single<Boolean> {
        return local.checkWebZip()
    }

    /** Orders are made by the server only. */
    override fun rechargeOrder(action: GSWebAction.RechargeOrderAction): Single<WechatOrderModel> {
        return remote.rechargeOrder(action)
    }
}
