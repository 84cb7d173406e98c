/*
 * Sends requests to the server through GenericApi. loadWebData turns a JSON request from the web
 * page into a GET or POST call and returns the reply, or a failure, as a JSON string tagged with
 * the request's busType. rechargeOrder posts an order to SG_FINANCE_PAY and maps the reply data to
 * WechatOrderModel. The H5 package check is refused with an error.
 */
package repository.web.source.remote

import app.gift.action.GSWebAction
import app.user.UserManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvabex.gs.repository.source.api.WechatOrderModel
import com.obronix.common.network.api.BaseModel
import com.melvabex.gs.repository.source.api.GSWebAPIModel
import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import com.melvabex.gscommoncomponent.api.GSRuntimeException
import com.obronix.common.baselibcomponent.http.NvwaError
import game.social.api.GenericApi
import io.reactivex.Single
import okhttp3.MediaType
import okhttp3.RequestBody
import repository.web.source.WebDataSource

/**
 *  Web远程数据源实现
 */
internal class RemoteWebDataSource(
    private val userSdk: UserManager,
    private val gson: Gson,
    private  val webApi: GenericApi
): WebDataSource {

    override fun getWebUrl(action: GSWebAction.GetWebUrlAction): Single<String> {
        TODO("Not yet implemented")
    }

    override fun loadWebData(action: GSWebAction.LoadWebDataAction): Single<String> {
        // Malformed action.json fails inside map, so it reaches the subscriber as an error; the
        // onErrorReturn below covers only the request chain.
        return Single.just(action)
            .map { gson.fromJson(action.json, GSWebAPIModel.GSWebDataRequest::class.java) }
            .flatMap { webRequest ->
                // 1 GET请求 2 POST请求
                when(webRequest.type) {
                    1 -> {
                        // A null params map is replaced by an empty one.
                        webApi.getRequest(webRequest.serviceKey, webRequest.params?: LinkedHashMap())
                    }

                    2 -> {
                        // The body is the text of data's toString(), sent as application/json.
                        val body = RequestBody.create(MediaType.parse("application/json"),
                            webRequest.data.toString())
                        webApi.postRequest(webRequest.serviceKey, body, webRequest.params?: LinkedHashMap())
                    }

                    else -> {
                        // Any other type fails here, and onErrorReturn below still turns this
                        // failure into a JSON error reply.
                        Single.error<GSBaseResponse<Any>>(RuntimeException("参数异常"))
                    }
                }
                    .map {
                        // The server reply is stored next to busType, in the same wrapper that is
                        // used for errors.
                        val realResponse = GSWebAPIModel.GSWebBaseResponse(
                            webRequest.busType,
                            it
                        )
                        gson.toJson(realResponse)
                    }
                .onErrorReturn {
                    // Failures of the request or of building the reply become a serialized
                    // BaseModel, so the Single succeeds with an error payload.
                    val baseErrorModel = BaseModel()
                    // A GSRuntimeException keeps its server error code and message; any other
                    // failure gets code -1 and a generic message.
                    if ( it is GSRuntimeException ) {
                        baseErrorModel.dm_error = it.error.errorCode
                        baseErrorModel.error_msg = it.error.errorMessage
                    } else {
                        baseErrorModel.dm_error = -1
                        baseErrorModel.error_msg = "接口处理异常"
                    }
                    val realErrorResponse = GSWebAPIModel.GSWebBaseResponse(
                        webRequest.busType,
                        baseErrorModel
                    )
                    gson.toJson(realErrorResponse)
                }
            }
    }

    /** The H5 package is a local matter. */
    override fun checkWebZip(): Single<Boolean> {
        return Single.error(UnsupportedOperationException("H5包只在本地"))
    }

    /**
     * The order is made by the server (SG_FINANCE_PAY) for the level and pay manner; a server
     * refusal reaches the subscriber as its error.
     */
    override fun rechargeOrder(action: GSWebAction.RechargeOrderAction): Single<WechatOrderModel> {
        val order = JsonObject()
        order.addProperty("level_id", action.levelId)
        order.addProperty("manner", action.manner)
        order.addProperty("is_gift_bag", action.isGiftBag)
        order.addProperty("activity_id", action.activityId)
        order.addProperty("gift_bag_id", action.giftBagId)
        val body = RequestBody.create(MediaType.parse("application/json"), order.toString())
        // No query parameters are sent; the order fields travel only in the JSON body.
        return webApi.postRequest("SG_FINANCE_PAY", body, LinkedHashMap())
            .flatMap {
                // A reply that is not a success becomes a GSRuntimeException built from dm_error
                // and error_msg. Otherwise, data, whatever structure Gson produced for it, is
                // turned into a JSON tree and read back as WechatOrderModel.
                if (!it.isSuccess) Single.error<WechatOrderModel>(GSRuntimeException(it.error_msg, NvwaError(it.dm_error, it.error_msg)))
                else Single.just(gson.fromJson(gson.toJsonTree(it.data), WechatOrderModel::class.java))
            }
    }
}
