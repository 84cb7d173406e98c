// Stand-in for the IM client SDK's message settings: not served by any registry; only the members the app calls, written from its callers.
package com.im.client.message.config;

/**
 * STAND-IN for the IM client SDK's message mode: SGApplication sets it from ModeHolder.isModeTwo()
 * at start; the SDK reads it when it builds messages.
 */
public final class MessageModeConfig {

    public static final MessageModeConfig instance = new MessageModeConfig();

    private volatile boolean mode;

    private MessageModeConfig() {
    }

    public boolean getMode() {
        return mode;
    }

    public void setMode(boolean mode) {
        this.mode = mode;
    }
}
