package com.app.game.repository.remote.request.family

/** Which conversation's "do not disturb" state to read: the owner's chat with a user or group. */
data class DisturbStateRequest(val owner_id: Long, val peer_id: Long, val conv_type: Int)
