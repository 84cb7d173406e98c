package repository.web.source

import app.gift.action.WebAction
import io.reactivex.Single

/**
 *  Web数据源接口
 */
interface WebDataSource {

    /**
     * web链接载入
     */
    fun getWebUrl(action: WebAction.GetWebUrlAction): Single<String>

    /**
     * 载入Web数据
     */
    fun loadWebData(action: WebAction.LoadWebDataAction): Single<String>
}
