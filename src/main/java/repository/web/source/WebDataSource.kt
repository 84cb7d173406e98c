package repository.web.source

import app.gift.action.GSWebAction
import io.reactivex.Single

/**
 *  Web数据源接口
 */
interface WebDataSource {

    /**
     * web链接载入
     */
    fun getWebUrl(action: GSWebAction.GetWebUrlAction): Single<String>

    /**
     * 载入Web数据
     */
    fun loadWebData(action: GSWebAction.LoadWebDataAction): Single<String>
}
