package com.obronix.common.network.api;

import com.quavatro.ingkee.network.http.param.ParamEntity;

/**
 * Base of the common SDK's request parameters.
 */
public class NvwaParamEntity extends ParamEntity {
}
