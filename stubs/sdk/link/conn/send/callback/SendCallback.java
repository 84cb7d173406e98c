/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package sdk.link.conn.send.callback;

import sdk.platform.conn.request.model.ResponseCallback;

/** The reply to one sent message (the spelling the common SDK uses). */
public interface SendCallback extends ResponseCallback {
}
