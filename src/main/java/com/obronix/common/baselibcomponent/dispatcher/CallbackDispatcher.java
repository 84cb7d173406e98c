/*
 * Adapts the Dispatcher calls to a BaseDataListener: an error goes to onError, data goes to
 * onNewData, and the no-argument dispatch reports nothing.
 */
package com.obronix.common.baselibcomponent.dispatcher;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.baselibcomponent.http.NvwaError;

/**
 * Hands a repository's outcome to a listener; a null listener drops it.
 */
public class CallbackDispatcher<T> implements Dispatcher<T> {

    public final BaseDataListener<T> listener;

    public CallbackDispatcher(BaseDataListener<T> listener) {
        this.listener = listener;
    }

    /**
     * The listener has no callback for an empty outcome, so this dispatch has nothing to forward.
     */
    @Override
    public void dispatch() {
    }

    @Override
    public void dispatch(NvwaError error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    @Override
    public void dispatch(T data) {
        if (listener != null) {
            listener.onNewData(data);
        }
    }
}
