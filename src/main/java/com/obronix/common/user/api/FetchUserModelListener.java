package com.obronix.common.user.api;

import com.obronix.common.baselibcomponent.base.BaseDataListener;

/**
 * Gets the current user model fetched from the server, or the error.
 */
public interface FetchUserModelListener<T> extends BaseDataListener<T> {
}
