package com.obronix.common.newimcomponent.api.listener;

import java.util.List;

/**
 * Result of loading one page of a conversation's messages.
 */
public interface ChatMessageListener<T> {

    void onSuccess(List<T> messages, boolean hasMore);

    void onFailed(int errorCode, String errorMessage);
}
