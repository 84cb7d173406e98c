package com.obronix.common.newconnection.api.listener;

import androidx.annotation.NonNull;

import com.obronix.common.roomcomponent.api.MsgItemResEntity;

/**
 * Receives the message items of a topic.
 */
public interface ConnMsgListener {
    void onHandleMessage(String topic, @NonNull MsgItemResEntity msgEntity);
}
