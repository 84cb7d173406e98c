/*
 * Each mic-slot action in a voice room is its own immutable data class in this sealed hierarchy,
 * so a `when` over a request can be checked for exhaustiveness. Paired actions share field shapes
 * and differ by type and by the default `op`.
 */
package app.voice.mic

/**
 * 语音房麦位相关操作请求
 */
sealed class VoiceMicRequest {

    data class JoinAnchor(
        val slot: Int,
        val liveId: String,
    ) : VoiceMicRequest()

    data class QuitJoinAnchor(
        val liveId: String,
    ) : VoiceMicRequest()

    data class KickOutJoinAnchor(
        val slot: Int,
        val uid: Long,
    ) : VoiceMicRequest()

    /**
     * The `op` field defaults to 1 here and to 2 in `UnForbid`, but callers can override it.
     */
    data class Forbid(
        val roomId: String,
        val liveId: String,
        val opUid: Long,
        val op: Int = 1,
    ) : VoiceMicRequest()

    data class UnForbid(
        val roomId: String,
        val liveId: String,
        val opUid: Long,
        val op: Int = 2,
    ) : VoiceMicRequest()

    /**
     * Unlike `Mute`, this carries `opUid` plus an `op` code that defaults to 1, versus 2 in
     * `HomeOwnerUnMute`.
     */
    data class HomeOwnerMute(
        val roomId: String,
        val liveId: String,
        val slot: Int,
        val opUid: Long,
        val op: Int = 1,
    ) : VoiceMicRequest()

    data class HomeOwnerUnMute(
        val roomId: String,
        val liveId: String,
        val slot: Int,
        val opUid: Long,
        val op: Int = 2,
    ) : VoiceMicRequest()

    data class Mute(
        val roomId: String,
        val liveId: String,
        val slot: Int,
    ) : VoiceMicRequest()

    data class UnMute(
        val roomId: String,
        val liveId: String,
        val slot: Int,
    ) : VoiceMicRequest()
}
