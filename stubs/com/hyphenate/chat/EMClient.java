// Stand-in for the Hyphenate IM SDK (an outside IM service; no registry here serves it): only the members
// the older version's IM bridge (EMClientService) calls, written from its callers.
package com.hyphenate.chat;

import android.content.Context;
import android.util.Log;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM client, with the IM server's part done in this process: the accounts (an account is made
 * at its first login and keeps that password), and in the managers every user's conversations,
 * undelivered messages, contacts, friend requests, black lists and the chat rooms. One user is
 * signed in at a time; what is sent to another user waits until that user signs in here. Calls
 * answer on the calling thread. All state is guarded by this client's lock.
 */
public class EMClient {
    static final int ERROR_NOT_INITIALISED = 1;
    static final int ERROR_ALREADY_SIGNED_IN = 2;
    static final int ERROR_WRONG_PASSWORD = 3;
    static final int ERROR_NOT_SIGNED_IN = 4;
    static final int ERROR_REFUSED = 5;

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager(this);
    /** user name -> password */
    private final Map<String, String> accounts = new HashMap<>();
    private EMOptions options;
    private boolean debugMode;
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public synchronized void init(Context context, EMOptions options) {
        this.options = options;
    }

    /** true: the client logs what it sends and delivers. */
    public synchronized void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    /** Signs the user in, then hands over what reached the user while away (messages, contact events). */
    public void login(String userName, String password, EMCallBack callback) {
        int code = 0;
        String error = null;
        synchronized (this) {
            if (options == null) {
                code = ERROR_NOT_INITIALISED;
                error = "init was not called";
            } else if (currentUser != null) {
                code = ERROR_ALREADY_SIGNED_IN;
                error = currentUser + " is signed in";
            } else if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
                code = ERROR_WRONG_PASSWORD;
                error = "user name and password are needed";
            } else if (accounts.containsKey(userName) && !accounts.get(userName).equals(password)) {
                code = ERROR_WRONG_PASSWORD;
                error = "wrong password for " + userName;
            } else {
                accounts.put(userName, password);
                currentUser = userName;
                log("signed in " + userName);
            }
        }
        if (error != null) {
            callback.onError(code, error);
            return;
        }
        callback.onSuccess();
        chatManager.deliverPending();
        contactManager.deliverPending();
    }

    /** Signs the current user out; there is no push token to unbind here. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            if (currentUser != null) {
                log("signed out " + currentUser);
            }
            currentUser = null;
        }
        callback.onSuccess();
    }

    synchronized String currentUser() {
        return currentUser;
    }

    synchronized boolean acceptsInvitationsAlways() {
        return options != null && options.getAcceptInvitationAlways();
    }

    synchronized void log(String line) {
        if (debugMode) {
            Log.d("EMClient", line);
        }
    }
}
