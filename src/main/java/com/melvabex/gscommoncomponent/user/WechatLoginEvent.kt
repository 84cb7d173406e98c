package com.melvabex.gscommoncomponent.user

import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo

/** A WeChat sign-in's end as an EventBus event: [success], and the signed-in user [info]. */
class WechatLoginEvent(val success: Boolean, val info: PelneFenInfo)
