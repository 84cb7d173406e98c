package com.obronix.common.network.api;

/**
 * Request parameters that carry the caller's own data along in extra.
 */
public class NvwaExtraParamEntity<E> extends NvwaParamEntity {
    public E extra;
}
