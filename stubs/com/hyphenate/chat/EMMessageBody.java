// Stand-in for the Hyphenate IM SDK (an outside IM service; no registry here serves it): only the members
// the older version's IM bridge (EMClientService) calls, written from its callers.
package com.hyphenate.chat;

/** What a message carries; EMMessage.getType tells which body it is. */
public abstract class EMMessageBody {
}
