package com.melvabex.gs.repository.source.api

/**
 * The hall's pop windows as the server answers them.
 */
data class SGHallPopWindowModel(val pop_list: List<SGHallPopWindowItemModel>?)

/**
 * One pop window of the hall: [type] 1 the guide, 3 the sign page.
 */
class SGHallPopWindowItemModel(val type: Int = 0)
