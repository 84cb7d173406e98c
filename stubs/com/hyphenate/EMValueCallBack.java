// Stand-in for the Hyphenate IM SDK (an outside IM service; no registry here serves it): only the members
// the older version's IM bridge (EMClientService) calls, written from its callers.
package com.hyphenate;

/** Result of an asynchronous call that gives a value (joining a chat room). */
public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String error);
}
