package com.obronix.common.newimcomponent.api.listener;

import java.util.List;

/**
 * The whole conversation list again, after it changed.
 */
public interface OnNewConversationListener<T> {

    void onNewConversation(List<T> conversations);
}
