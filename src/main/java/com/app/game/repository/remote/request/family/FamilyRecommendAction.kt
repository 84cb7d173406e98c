package com.app.game.repository.remote.request.family

/** Sets a conversation's "do not disturb" state: tags "no_disturbing" mutes it, "" unmutes it. */
data class FamilyRecommendAction(val owner_id: Long, val peer_id: Long, val tags: String, val conv_type: Int)
