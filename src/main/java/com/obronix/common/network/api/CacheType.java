package com.obronix.common.network.api;

/**
 * How a request may use the HTTP cache, as the byte the HttpWorkerWrapper calls take last.
 */
public interface CacheType {

    /** Always ask the server (the value the other callers pass, 0). */
    byte NO_CACHE = 0;
}
