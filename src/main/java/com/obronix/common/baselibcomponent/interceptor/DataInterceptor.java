package com.obronix.common.baselibcomponent.interceptor;

/**
 * Changes (or replaces) a repository's data before it is dispatched.
 */
public abstract class DataInterceptor<T> extends Interceptor<T, T> {
}
