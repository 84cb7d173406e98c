/*
 * Stand-in for the long-link (persistent connection) SDK, a host SDK not served by any registry.
 * The link runs over HTTP to the server stand-in: see app.connect.ConnFacade.
 */
package sdk.platform.conn.request.model;

import org.json.JSONObject;

import sdk.platform.conn.api.message.MsgType;

/** One outgoing message with the callback that gets its reply. */
public class MessageListener {
    public final MsgType type;
    public final JSONObject body;
    public final ResponseCallback callback;

    private MessageListener(Builder builder) {
        type = builder.type;
        body = builder.body;
        callback = builder.callback;
    }

    public static Builder newBuilder(MsgType type, JSONObject body) {
        return new Builder(type, body);
    }

    public static class Builder {
        private final MsgType type;
        private final JSONObject body;
        private ResponseCallback callback;

        Builder(MsgType type, JSONObject body) {
            this.type = type;
            this.body = body;
        }

        public Builder listener(ResponseCallback callback) {
            this.callback = callback;
            return this;
        }

        public MessageListener build() {
            return new MessageListener(this);
        }
    }
}
