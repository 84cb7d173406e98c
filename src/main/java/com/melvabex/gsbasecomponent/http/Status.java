/*
 * Four named states, success, error, loading and unloading, for status reporting.
 */
package com.melvabex.gsbasecomponent.http;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING,
    UNLOADING
}
