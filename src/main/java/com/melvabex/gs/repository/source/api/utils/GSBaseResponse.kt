package com.melvabex.gs.repository.source.api.utils

import com.obronix.common.network.api.BaseModel

/**
 * Reply of the app's API: the common dm_error/error_msg envelope plus its data.
 */
open class GSBaseResponse<T> : BaseModel() {
    var data: T? = null
}
