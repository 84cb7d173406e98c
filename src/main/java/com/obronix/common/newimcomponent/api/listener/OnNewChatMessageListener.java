package com.obronix.common.newimcomponent.api.listener;

import java.util.List;

/**
 * New messages of the conversation that is open.
 */
public interface OnNewChatMessageListener<T> {

    void onNewMessage(List<T> messages);
}
