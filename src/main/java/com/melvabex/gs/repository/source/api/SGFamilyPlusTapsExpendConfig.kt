package com.melvabex.gs.repository.source.api

/**
 * One donation amount: [Price] coins; [Id] and [Type] name the preset (0 for an amount typed in).
 */
data class SGFamilyPlusTapsExpendConfig(val Id: Int, val Price: Int, val Type: Int)
