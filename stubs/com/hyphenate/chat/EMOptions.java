// Stand-in for the Hyphenate IM SDK (an outside IM service; no registry here serves it): only the members
// the older version's IM bridge (EMClientService) calls, written from its callers.
package com.hyphenate.chat;

/** Client settings handed to EMClient.init. */
public class EMOptions {
    /** true: a friend request that reaches this client is accepted at once (the bridge turns it off). */
    private boolean acceptInvitationAlways = true;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    boolean getAcceptInvitationAlways() {
        return acceptInvitationAlways;
    }
}
