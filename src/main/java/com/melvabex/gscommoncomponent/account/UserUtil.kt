package com.melvabex.gscommoncomponent.account

import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo

/**
 * New or existing user after a sign-in, as the login screens tell them apart: a user who has not
 * set a gender yet is new and goes on to complete the profile.
 */
object UserUtil {

    @JvmStatic
    fun isNewUser(info: PelneFenInfo): Boolean = !info.hasSetGender()

    @JvmStatic
    fun isExistingUser(info: PelneFenInfo): Boolean = info.hasSetGender()
}
