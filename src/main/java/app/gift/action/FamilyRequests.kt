package app.gift.action

import i.d0.b.c.rx.MviAction

/**
 * Requests of the shared family/game service: game list, share info, joinability, game config.
 */
sealed class FamilyRequests : MviAction {

    data class GetGameList(val page: Int, val offset: Int, val limit: Int) : FamilyRequests()

    /** [shareType] 2 shares a voice room; [extendParams] go to the share page as they are. */
    data class GetShareInfo(
        val shareType: Int,
        val source: String,
        val param: String,
        val extendParams: Map<String, String>
    ) : FamilyRequests()

    data class IsFamilyJoinable(
        val uid: Long,
        val roomId: String,
        val source: String,
        val gameType: Int,
        val gameMode: Int
    ) : FamilyRequests()

    data class GetGameConfig(
        val roomId: String,
        val gameType: Int,
        val gameMode: Int?,
        val source: String?
    ) : FamilyRequests()
}
