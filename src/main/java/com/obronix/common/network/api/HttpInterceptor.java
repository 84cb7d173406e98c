package com.obronix.common.network.api;

/**
 * Sees the result of every response (excute) and the jumps that ask for a global dialog.
 */
public interface HttpInterceptor {

    void excute(int errorCode, String errorMessage);

    void excuteGlobalDialog(JumpEntity jumpEntity);
}
