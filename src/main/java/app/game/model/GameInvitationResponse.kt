/*
 * Carries the reply to a game invitation, identified by invitation_id.
 */
package app.game.model

/**
 * Optional fields left out default to empty text or false, but an explicit null is still accepted.
 */
data class GameInvitationResponse(
    val invitation_id: String,
    val schema: String? = "",
    val refusedShowDialog: Boolean? = false,
    val timeText: String? = ""
) {
    override fun toString(): String {
        return "TormeRelInvitationResponse(invitation_id=$invitation_id, schema=$schema, refusedShowDialog=$refusedShowDialog, timeText=$timeText)"
    }
}
