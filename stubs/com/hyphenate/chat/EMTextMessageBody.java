// Stand-in for the Hyphenate IM SDK (an outside IM service; no registry here serves it): only the members
// the older version's IM bridge (EMClientService) calls, written from its callers.
package com.hyphenate.chat;

/** A text message's body. */
public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
