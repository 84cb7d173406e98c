/*
 * Wraps two blocking HTTP calls in RxJava Observables: one reads whether a conversation is set to
 * do not disturb, and the other sets it. Each call builds a parameter object tied to its URL key
 * through the UrlParam annotation. It sends that object through HttpWorkerWrapper and waits for
 * the first response.
 */
package game.rpc.api

import com.app.game.repository.remote.request.family.DisturbStateRequest
import com.app.game.repository.remote.request.family.FamilyRecommendAction
import com.obronix.common.network.api.HttpWorkerWrapper
import com.obronix.common.network.api.NvwaParamEntity
import com.obronix.common.network.api.NvwaURLBuilder
import com.obronix.common.network.api.RspNvwaDefault
import io.reactivex.Observable
import lib.util.common.net.annotation.RequestAnnotations

/**
 * The server side of a conversation's "do not disturb" switch (single and group chats).
 */
class FamilyRepository {

    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder::class, urlKey = "SG_IM_DISTURB_STATE")
    class ReqDisturbStateParam(@JvmField var owner_id: Long, @JvmField var peer_id: Long,
                               @JvmField var conv_type: Int) : NvwaParamEntity()

    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder::class, urlKey = "SG_IM_DISTURB_SET")
    class ReqSetDisturbParam(@JvmField var owner_id: Long, @JvmField var peer_id: Long, @JvmField var tags: String,
                             @JvmField var conv_type: Int) : NvwaParamEntity()

    /** Whether the conversation is muted. */
    class DisturbState {
        /**
         * Stays null when the server sent no value, so callers can tell an unknown state from
         * false.
         */
        var disturb: Boolean? = null
    }

    /**
     * fromCallable defers the request until subscription, so it runs on whatever scheduler the
     * caller subscribes on and blocks that thread.
     */
    fun getDisturbState(request: DisturbStateRequest): Observable<DisturbState> = Observable.fromCallable {
        val response = HttpWorkerWrapper.get(ReqDisturbStateParam(request.owner_id, request.peer_id, request.conv_type),
            RspNvwaDefault(DisturbState::class.java), null, 0.toByte()).toBlocking().first()
        // A missing result becomes an empty DisturbState rather than null, since fromCallable
        // turns a null return into an error.
        response.resultEntity ?: DisturbState()
    }

    /** Mutes the conversation when the tags are "no_disturbing", else unmutes it. */
    fun setDisturbState(action: FamilyRecommendAction): Observable<RspNvwaDefault<Any>> = Observable.fromCallable {
        HttpWorkerWrapper.post(ReqSetDisturbParam(action.owner_id, action.peer_id, action.tags, action.conv_type),
            RspNvwaDefault(Any::class.java), null, 0.toByte()).toBlocking().first()
    }
}
