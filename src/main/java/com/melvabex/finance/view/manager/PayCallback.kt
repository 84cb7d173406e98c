package com.melvabex.finance.view.manager

import pay.callback.PayResultCallback
import pay.callback.WechatPayTask

/** The pay callback as PayManager and its callers name it. */
typealias PayCallback = PayResultCallback

/** One WeChat payment waiting for its result, as PayManager names it. */
typealias PayTask = WechatPayTask
