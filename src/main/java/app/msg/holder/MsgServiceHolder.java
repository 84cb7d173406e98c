/*
 * Holds one process-wide MsgDispatcher, created when the class loads and exposed only through the
 * TeamEventHandler interface.
 */
package app.msg.holder;

import app.team.dispatch.TeamEventHandler;
import app.msg.dispatch.MsgDispatcher;

public class MsgServiceHolder {

    public static TeamEventHandler service = new MsgDispatcher();

    public static TeamEventHandler getService() {
        return service;
    }
}
