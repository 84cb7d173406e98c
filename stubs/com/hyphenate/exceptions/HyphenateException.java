// Stand-in for the Hyphenate IM SDK (an outside IM service; no registry here serves it): only the members
// the older version's IM bridge (EMClientService) calls, written from its callers.
package com.hyphenate.exceptions;

/** A refused synchronous call (not signed in, no such room or contact, not allowed). */
public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
