package com.melvabex.gs.repository.source.api

/** A recommended player of a game lobby (RecomFriendsView, three to a page). */
data class GamePlayerRecommend(
    val uid: Long,
    val nick: String,
    val portrait: String,
    val portrait_frame: String?,
    val gender: Int,
    val relation_tags: RelationTags,
    val go_next: GoNext?,
    val status_contents: StatusContents?
) {
    /** flag 1: the player is the user's friend / in the user's family. */
    data class RelationTags(val friend: Tag, val family: Tag)
    data class Tag(var flag: Int)

    /** The row's button: its text, and 1 = chat, 2 = join the player's room by its link. */
    data class GoNext(val button_info: String?, val button_type: Int, val join_room: JoinRoom?)
    data class JoinRoom(val schema: String?)

    /** What the player is doing now. */
    data class StatusContents(val playing: Playing?)
    data class Playing(val text: String?)
}
