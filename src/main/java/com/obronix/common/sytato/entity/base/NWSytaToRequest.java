package com.obronix.common.sytato.entity.base;

import com.obronix.common.network.api.NvwaExtraParamEntity;

/**
 * Base of the link-mic (sytato) requests: the live they act in.
 */
public class NWSytaToRequest<E> extends NvwaExtraParamEntity<E> {
    public String live_id;
}
