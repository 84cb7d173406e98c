package com.melvabex.gs.repository.source.api

import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo

/** The answer to binding a phone number. */
class BindPhone

/** The answer to a QQ sign-in: [state] 1 signed in (with the user's [info]), else cancelled. */
class QQLogin(val state: Int = 0, val info: PelneFenInfo? = null)

/** The answer to a WeChat sign-in, pushed when the WeChat callback arrives: [state] 1 signed in. */
class WXLogin(val state: Int = 0, val info: PelneFenInfo? = null)
