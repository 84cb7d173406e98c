package com.melvabex.gscommoncomponent.user.entity

/**
 * The user's business info in the centre info: balance, social standing and the game the user
 * is in.
 */
class GSBusinessInfo {
    var financial: FinancialEntity? = null
    var social: SocialEntity? = null
    var game: GameEntity? = null

    class FinancialEntity {
        var gold: Float = 0F
    }

    class SocialEntity {
        var popularity: Int = 0
        var top_rank_list: List<TopRankEntity>? = null
    }

    class TopRankEntity {
        var portrait: String = ""
        var nick: String = ""
        var portrait_frame: String = ""
    }

    class GameEntity {
        var room_id: String? = null
        var game_url: String? = null
        var game_status_type: Int = 0
        var game_status: String? = null
        var schema: String? = null
    }
}
