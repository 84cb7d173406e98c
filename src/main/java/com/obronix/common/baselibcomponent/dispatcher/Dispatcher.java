package com.obronix.common.baselibcomponent.dispatcher;

import com.obronix.common.baselibcomponent.http.NvwaError;

/**
 * Hands a repository's outcome on: nothing, an error, or data.
 */
public interface Dispatcher<T> {

    void dispatch();

    void dispatch(NvwaError error);

    void dispatch(T data);
}
