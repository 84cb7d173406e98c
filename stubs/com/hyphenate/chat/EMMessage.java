// Stand-in for the Hyphenate IM SDK (an outside IM service; no registry here serves it): only the members
// the older version's IM bridge (EMClientService) calls, written from its callers.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.concurrent.atomic.AtomicLong;

/** One message between two users. The sender's copy and the receiver's copy share the id. */
public class EMMessage {
    /** Who a message is for: one user. */
    public enum ChatType { Chat }

    public enum Type { TXT, VOICE }

    private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());

    private final String msgId;
    private final String from;
    private final String to;
    private final long msgTime;
    private final Type type;
    private final EMMessageBody body;
    private boolean unread;
    private EMCallBack statusCallback;

    private EMMessage(String msgId, String from, String to, long msgTime, Type type, EMMessageBody body, boolean unread) {
        this.msgId = msgId;
        this.from = from;
        this.to = to;
        this.msgTime = msgTime;
        this.type = type;
        this.body = body;
        this.unread = unread;
    }

    /** A text message from the signed-in user to username, not sent yet (EMChatManager.sendMessage). */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Long.toString(lastId.incrementAndGet()), EMClient.getInstance().currentUser(), username,
                System.currentTimeMillis(), Type.TXT, new EMTextMessageBody(content), false);
    }

    /** The receiver's copy: same id, time and body, unread. */
    EMMessage receivedCopy() {
        return new EMMessage(msgId, from, to, msgTime, type, body, true);
    }

    /** Told whether the sending of this message went through. */
    public void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return statusCallback;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public ChatType getChatType() {
        return ChatType.Chat;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    synchronized boolean isUnread() {
        return unread;
    }

    synchronized void markRead() {
        unread = false;
    }
}
