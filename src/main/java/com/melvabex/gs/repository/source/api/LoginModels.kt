package com.melvabex.gs.repository.source.api

/** The answer to binding a phone number. */
class BindPhone

/** The answer to a QQ sign-in. */
class QQLogin

/** The answer to a WeChat sign-in, pushed when the WeChat callback arrives. */
class WXLogin
