package repository.web.source

import app.gift.action.GSWebAction
import app.user.UserManager
import io.reactivex.Single

class RoutingWebDataSource(
    private val userSdk: UserManager,
    private val local: WebDataSource,
    private val remote: WebDataSource
): WebDataSource {

    /**
     * URLs are always resolved locally and web data always fetched remotely, with no fallback
     * between sources.
     */
    override fun getWebUrl(action: GSWebAction.GetWebUrlAction): Single<String> {
        return local.getWebUrl(action)
    }

    override fun loadWebData(action: GSWebAction.LoadWebDataAction): Single<String> {
        return remote.loadWebData(action)
    }
}
