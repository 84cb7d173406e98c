package com.obronix.common.baselibcomponent.base;

import com.obronix.common.baselibcomponent.http.NvwaError;

/**
 * Receives one result of a repository: new data or an error.
 */
public interface BaseDataListener<T> {

    void onNewData(T data);

    void onError(NvwaError error);
}
