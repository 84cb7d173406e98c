/*
 * Results of a mic operation in a voice room, as the voice API's micOperation returns them.
 */
package app.voice.mic

import com.melvabex.gs.repository.data.voice.GSVoiceSocket

/**
 * Sealed, so a when used as an expression must cover all six cases; only JoinAnchor and
 * KickOutJoinAnchor carry data.
 */
sealed class MicResponse {
    /** 开启上麦 */
    data class JoinAnchor(val slot: Int, val list: List<GSVoiceSocket.Anchor>) : MicResponse()

    /** 下麦 */
    object QuitJoinAnchor : MicResponse()

    /** 踢人下麦 */
    data class KickOutJoinAnchor(val uid: Long) : MicResponse()

    /** 禁麦 */
    object Mute : MicResponse()

    /** 房主禁麦 */
    object HomeOwnerMute : MicResponse()

    /** 封麦 */
    object Forbid : MicResponse()
}
