/*
 * Runtime exception that carries an NvwaError, built either with a message and error or from the
 * error alone.
 */
package com.melvabex.gscommoncomponent.api

import com.obronix.common.baselibcomponent.http.NvwaError

open class GSRuntimeException : RuntimeException {
    var error: NvwaError

    constructor(errorMsg: String?, error: NvwaError) : super(errorMsg) {
        this.error = error
    }

    constructor(errorMsg: NvwaError) : super() {
        error = errorMsg
    }
}
