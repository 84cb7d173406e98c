/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package sdk.platform.conn.request.model;

import org.json.JSONObject;

/** The reply to one sent message. */
public interface ResponseCallback {
    void onSuccess(JSONObject response);

    void onFail(int code, Throwable cause);
}
