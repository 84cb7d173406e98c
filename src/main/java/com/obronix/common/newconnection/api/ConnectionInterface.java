/*
 * Lets a ConnMsgListener register for message items; ConnImplManager returns one as a lambda.
 */
package com.obronix.common.newconnection.api;

import com.obronix.common.newconnection.api.listener.ConnMsgListener;

/**
 * Where message-item listeners register.
 */
public interface ConnectionInterface {
    void registerConnection(ConnMsgListener listener);
}
