package com.melvabex.gscommoncomponent.user.entity

import com.obronix.common.user.NvwaUserProfile

/**
 * Profile of an app user (nick, portrait ... from NvwaUserProfile).
 */
open class GSProfile : NvwaUserProfile()
