package com.melvabex.gscommoncomponent.user.entity

import com.obronix.common.user.api.NvwaUserModel

/**
 * The signed-in user's model: uid, session and the GSProfile.
 */
open class PelneFenInfo : NvwaUserModel<GSProfile>() {

    /** False for a new user who has not picked a gender yet (profile completion comes first). */
    fun hasSetGender(): Boolean = (profile?.gender ?: 0) != 0
}
