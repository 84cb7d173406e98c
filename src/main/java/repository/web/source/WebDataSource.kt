package repository.web.source

import app.gift.action.GSWebAction
import com.melvabex.gs.repository.source.api.WechatOrderModel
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

    /**
     * 本地H5包是否已解压
     */
    fun checkWebZip(): Single<Boolean>

    /**
     * 充值下单
     */
    fun rechargeOrder(action: GSWebAction.RechargeOrderAction): Single<WechatOrderModel>
}
