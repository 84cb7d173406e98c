package com.melvabex.gscommoncomponent.user.entity

import com.obronix.common.user.api.NvwaUserModel

/**
 * The signed-in user's model: uid, session and the GSProfile.
 */
open class PelneFenInfo : NvwaUserModel<GSProfile>()
