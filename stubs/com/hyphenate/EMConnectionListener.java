// Stand-in for the Hyphenate IM SDK (an outside IM service; no registry here serves it): only the members
// the older version's IM bridge (EMClientService) calls, written from its callers.
package com.hyphenate;

/** The link to the IM server (the bridge implements it; nothing registers it). */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
