// Stand-in for the Hyphenate IM SDK (an outside IM service; no registry here serves it): only the members
// the older version's IM bridge (EMClientService) calls, written from its callers.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Messages and conversations. Each user's conversations are kept in memory for the whole process (they
 * stand for the device's store, so they outlast a logout); a message to a user who is not signed in
 * waits in that user's mailbox and is handed over at the user's next login.
 */
public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /** user -> that user's conversations by the other user's name */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    /** user -> messages sent to the user and not handed over yet */
    private final Map<String, List<EMMessage>> mailboxes = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    /**
     * Sends the message, which the sender's conversation then holds; its status callback hears the
     * result. Refused while nobody is signed in, when the receiver has blacklisted the sender, and when
     * the sender has blacklisted the receiver both ways.
     */
    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        int code = 0;
        String error = null;
        synchronized (client) {
            String me = client.currentUser();
            String to = message.getTo();
            if (me == null || !me.equals(message.getFrom())) {
                code = EMClient.ERROR_NOT_SIGNED_IN;
                error = "the sender is not signed in";
            } else if (to == null || to.isEmpty()) {
                code = EMClient.ERROR_REFUSED;
                error = "no receiver";
            } else if (client.contactManager().refuses(me, to)) {
                code = EMClient.ERROR_REFUSED;
                error = "blacklisted";
            } else {
                conversation(me, to).add(message);
                box(to).add(message.receivedCopy());
                client.log(me + " sent " + message.getMsgId() + " to " + to);
            }
        }
        if (error != null) {
            if (callback != null) {
                callback.onError(code, error);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
        deliverPending();
    }

    /** The signed-in user's conversation with that user, or null when they have none. */
    public EMConversation getConversation(String username) {
        synchronized (client) {
            String me = client.currentUser();
            return me == null || !conversations.containsKey(me) ? null : conversations.get(me).get(username);
        }
    }

    /** The signed-in user's conversations by the other user's name (none while nobody is signed in). */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (client) {
            String me = client.currentUser();
            Map<String, EMConversation> mine = me == null ? null : conversations.get(me);
            return mine == null ? new LinkedHashMap<String, EMConversation>() : new LinkedHashMap<>(mine);
        }
    }

    /** The conversations are all in memory here already: nothing to load. */
    public void loadAllConversations() {
    }

    public void markAllConversationsAsRead() {
        for (EMConversation conversation : getAllConversations().values()) {
            conversation.markAllMessagesAsRead();
        }
    }

    /** Drops the signed-in user's conversation with that user and its messages, which are held nowhere else. */
    public boolean deleteConversation(String username, boolean deleteMessages) {
        synchronized (client) {
            String me = client.currentUser();
            return me != null && conversations.containsKey(me) && conversations.get(me).remove(username) != null;
        }
    }

    /** Hands the signed-in user's mailbox over: into the conversations, then to the listeners. */
    void deliverPending() {
        List<EMMessage> received;
        synchronized (client) {
            String me = client.currentUser();
            received = me == null ? null : mailboxes.remove(me);
            if (received == null) {
                return;
            }
            for (EMMessage message : received) {
                conversation(me, message.getFrom()).add(message);
                client.log(me + " received " + message.getMsgId() + " from " + message.getFrom());
            }
        }
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(new ArrayList<>(received));
        }
    }

    private EMConversation conversation(String user, String other) {
        Map<String, EMConversation> mine = conversations.get(user);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            conversations.put(user, mine);
        }
        EMConversation conversation = mine.get(other);
        if (conversation == null) {
            conversation = new EMConversation(other);
            mine.put(other, conversation);
        }
        return conversation;
    }

    private List<EMMessage> box(String user) {
        List<EMMessage> box = mailboxes.get(user);
        if (box == null) {
            box = new ArrayList<>();
            mailboxes.put(user, box);
        }
        return box;
    }
}
