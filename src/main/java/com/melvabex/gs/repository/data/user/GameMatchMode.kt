package com.melvabex.gs.repository.data.user

/**
 * Which players a user is matched with in games: [num] is the value the server stores
 * (0 any, 10 young, 20 grown).
 */
enum class GameMatchMode(val num: Int) {
    NONE(0),
    YOUNG(10),
    GROWN(20)
}
