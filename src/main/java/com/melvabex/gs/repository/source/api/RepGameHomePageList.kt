package com.melvabex.gs.repository.source.api

/**
 * The game hall's recommended list of a game type, as the server answers it.
 */
data class RepGameHomePageList(val list: List<RepGameHomePageItem>?)

/**
 * One recommended entry: a room or a user to play with.
 */
data class RepGameHomePageItem(val uid: Long?, val nick: String?, val portrait: String?, val room_id: String?, val schema: String?)
