/*
 * Stand-in for the maker's HTTP client library (not served by any registry): client settings
 * (time-outs) shared by every NetworkClient.
 */
package lib.base.sdk.net.http;

import android.content.Context;

public class NetworkSettings {

    private static NetworkSettings current = new Builder().build();

    public final int timeoutSeconds;

    private NetworkSettings(Builder builder) {
        timeoutSeconds = builder.timeoutSeconds;
    }

    public static NetworkSettings get() {
        return current;
    }

    public static void init(NetworkSettings settings, Context context) {
        current = settings;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.timeoutSeconds = timeoutSeconds;
        return builder;
    }

    public static class Builder {
        int timeoutSeconds = 15;

        public Builder timeoutSeconds(int seconds) {
            timeoutSeconds = seconds;
            return this;
        }

        public NetworkSettings build() {
            return new NetworkSettings(this);
        }
    }
}
