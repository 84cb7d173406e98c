package com.melvabex.gscommoncomponent.service

/**
 * Called by SGGameService.checkGame when the game may go ahead.
 */
interface SGGameServiceCallBack {
    fun fire()
}
