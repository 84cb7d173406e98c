package com.melvabex.gscommoncomponent.service

import i.d0.d.nav.RouterNavigator

/**
 * The screen navigation service: callers name it SGJumpService; it is RouterNavigator (bound in
 * GSCommonModule as RouterNavigatorImpl).
 */
typealias SGJumpService = RouterNavigator
