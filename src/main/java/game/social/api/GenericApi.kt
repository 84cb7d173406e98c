/*
 * Retrofit calls whose endpoint is chosen per call through @Url, with query options appended and
 * the result left untyped in GSBaseResponse.
 */
package game.social.api

import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface GenericApi {

    @GET
    fun getRequest(@Url url: String,
                   @QueryMap options: LinkedHashMap<String, Any>): Single<GSBaseResponse<Any>>

    /**
     * The caller builds the body, including its media type.
     */
    @POST
    fun postRequest(@Url url: String,
                    @Body body:RequestBody,
                   @QueryMap options: LinkedHashMap<String, Any>): Single<GSBaseResponse<Any>>

}
