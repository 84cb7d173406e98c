package com.melvabex.gscommoncomponent.user.entity

import com.obronix.common.user.NvwaUserProfile

/**
 * Profile of an app user (nick, portrait ... from NvwaUserProfile).
 */
open class GSProfile : NvwaUserProfile() {

    /** The user's id, as messages carry it with the sender's profile. */
    var uid: Long = 0L

    /** The user's family, 0 when in none; the long link updates it. */
    var family_id: Long = 0L

    /** The user's rank in that family, 0 when in none. */
    var identity: Int = 0

    /** The user's gender; 0 until the user sets it. */
    var gender: Int = 0

    var portrait_frame: String? = null
    var birthday: String? = null
    /** The birthday of the real-name check. */
    var certified_birthday: String? = null
    var age: Int? = null
    var location: String? = null
    @JvmField
    var sign: String? = null
    var isCertified: Boolean = false
    var match_group: Int = 0
}
