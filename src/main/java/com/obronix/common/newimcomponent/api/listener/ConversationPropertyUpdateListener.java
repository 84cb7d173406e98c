package com.obronix.common.newimcomponent.api.listener;

import java.util.List;

/**
 * Conversations whose properties (name, portrait ...) were fetched again.
 */
public interface ConversationPropertyUpdateListener<T> {

    void onUpdate(List<T> conversations);
}
