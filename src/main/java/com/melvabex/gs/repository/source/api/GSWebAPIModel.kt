package com.melvabex.gs.repository.source.api

import com.google.gson.JsonElement
import com.obronix.common.network.api.BaseModel

/**
 * Requests that web pages hand to the app for the server, and the replies they get back.
 */
class GSWebAPIModel {

    /**
     * [type] 1 GET, 2 POST with [data] as the JSON body; [serviceKey] is the endpoint, [params]
     * its query; [busType] comes back with the reply so the page knows which request it answers.
     */
    data class GSWebDataRequest(
        val type: Int,
        val serviceKey: String,
        val params: LinkedHashMap<String, Any>?,
        val data: JsonElement?,
        val busType: String?
    )

    data class GSWebBaseResponse(
        val busType: String?,
        val data: BaseModel
    )
}
