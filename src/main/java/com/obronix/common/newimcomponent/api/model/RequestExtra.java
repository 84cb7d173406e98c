package com.obronix.common.newimcomponent.api.model;

/**
 * Extra data sent with (or answered to) an IM request when the app has none of its own.
 */
public class RequestExtra {
}
