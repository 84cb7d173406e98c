package com.melvabex.gsvoiceroomcomponent.view.fleet

import com.melvabex.gs.repository.source.api.FleetMember

/**
 * What a fleet card asks the room to do: [operationType] is one of GSFleetView's STATE_ or OP_
 * codes, for the fleet [fleetId] of [fleetCreateId]; [location] is the seat chosen to join,
 * [member] the member tapped, [isAnchor] whether the room's anchor asks.
 */
data class GSFleetViewOperationEntity(
    val fleetCreateId: Long,
    val fleetId: String,
    val operationType: Int,
    val location: Int? = null,
    val member: FleetMember? = null,
    val isAnchor: Boolean = false
)
