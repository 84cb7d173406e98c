package com.melvabex.gscommoncomponent.user.entity

/**
 * The user's centre info (SG_USER_INFO): the user with the profile, and what the user pages and
 * the game hall show beside it (business info, family, levels, lover, ring, game records).
 */
open class PelneFenCenterInfo : PelneFenInfo() {
    var userInfo: PelneFenInfo? = null
    var gsBusinessInfo: GSBusinessInfo? = null
    var familyInfo: FamilyInfo? = null
    var gameRecord: List<GameRecord>? = null
    var charmLevel: LevelInfo? = null
    var userLevel: LevelInfo? = null
    var loverInfo: LoverInfo? = null
    var ringInfo: RingInfo? = null
    var headSchema: String? = null
    var is_friend: Boolean = false
    var black: Int = 0

    class FamilyInfo {
        var family_id: Long = 0L
        var name: String? = null
        var avatar: String? = null
        var admin: String? = null
        var level_v2: Int = 0
        var exist: Boolean = false
        var family: String? = null
        var total: String? = null
        var max_member: String? = null
    }

    class GameRecord {
        var game_name: String? = null
        var game_url: String? = null
        var total_num: Int = 0
        var win_num: Int = 0
        var win_percent: String? = null
    }

    /** A charm or wealth level: its icon, the hall icon, level, experience and hint. */
    class LevelInfo {
        var url: String? = null
        var hall_url: String? = null
        var level: Int? = null
        var exp: Long? = null
        var hint: String? = null
    }

    class LoverInfo {
        var uid: Long = 0L
        var portrait: String? = null
        var portrait_frame: String? = null
    }

    class RingInfo {
        var id: Int = 0
        var name: String? = null
        var img: String? = null
        var cp_svga_1: String? = null
        var cp_svga_2: String? = null
    }
}
