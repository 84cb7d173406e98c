package com.obronix.common.newimcomponent.api.listener;

import java.util.List;

/**
 * Result of loading the conversation list (or a page of its history).
 */
public interface ConversationListListener<T> {

    void onSuccess(List<T> conversationList, boolean isLast);

    void onFailed(int errCode, String errorMessage);
}
