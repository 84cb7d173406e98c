/*
 * Bridges the Hyphenate instant-messaging SDK to a Cocos2d-x Lua layer: static entry points start
 * SDK work for login, text messaging, friends, conversations and chatrooms, while listeners
 * registered in init turn incoming SDK events into notifications. Each reply or notification is
 * built as a flat map of string keys to string values, which always includes an "event" key naming
 * the operation and usually a "data" key of "success" or "failed". The map then goes to
 * handlerChatCallBack, which serializes it to JSON and posts it to AppActivity.workHandler along
 * with the stored Lua function handle. Two static fields are shared: the activity from init and
 * the Lua handle from registerIMCallback. init must run before any other call. Replies posted
 * before a handle is registered carry handle 0. Methods named ...Async do the same work on a new
 * thread, and the others block their caller.
 */
package com.melvabex.prilezo;

import android.app.Activity;
import android.os.Message;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every entry point and field used by the bridge is static, so Lua can call them without an
 * instance. Only the inner connection listener relies on an instance, through runOnUiThread.
 */
public class EMClientService extends Cocos2dxActivity {
    /**
     * Set once by init; only its application context is used, when the SDK is initialized.
     */
    static Activity mActivity;
    /**
     * Lua function handle that every posted message carries in arg1; 0 means none is registered.
     * handlerChatCallBack reads it at posting time, so a reply built before registerIMCallback
     * runs carries 0.
     */
    private static int m_imLuaAcriptHandler = 0;


    /**
     * Must run before any other method here, because it initializes the EMClient singleton that
     * they all use. It then attaches three listeners (messages, contacts, chatrooms) whose
     * callbacks push notifications to Lua. Each call creates and registers new listener objects.
     */
    public static void init(Cocos2dxActivity act) {
        mActivity = act;

        EMOptions options = new EMOptions();
        // With automatic acceptance off, friend invitations arrive through onContactInvited below,
        // and Lua must answer them with agreeToApply or rejectToApply.
        options.setAcceptInvitationAlways(false);

        // The SDK receives the application context rather than the activity itself.
        EMClient.getInstance().init(mActivity.getApplicationContext(), options);
        EMClient.getInstance().setDebugMode(false);

        //message listener
        EMMessageListener emOnMessageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                HashMap<String, String> m_map = new HashMap<String, String>();
                int index = 1;
                for (EMMessage message : messages) {
                    EMMessage.ChatType chatType = message.getChatType();
                    // These three fields are filled for every message, whatever its chat type or
                    // body type.
                    HashMap<String, String> msgMap = new HashMap<String, String>();
                    msgMap.put("messageId", message.getMsgId());
                    msgMap.put("sender", message.getFrom());
                    // Concatenating with "" turns the long millisecond time into a decimal string,
                    // because the map only holds strings.
                    msgMap.put("timestamp", message.getMsgTime() + "");
                    // Only the Chat case is handled. Messages of any other chat type keep just id,
                    // sender and timestamp, with no content or messageType.
                    switch (chatType) {
                        case Chat:
                            // The cast to a text body is valid only because the type check comes
                            // first. Body types other than text and voice get no messageType.
                            if (EMMessage.Type.TXT == message.getType()) {
                                msgMap.put("content", ((EMTextMessageBody) message.getBody()).getMessage());
                                msgMap.put("messageType", "text");
                            }
                            if (EMMessage.Type.VOICE == message.getType()) {
                                // The voice fields are flattened into strings: paths, the body's
                                // secret, length, and the string form of the download status.
                                EMVoiceMessageBody voiceMessage = (EMVoiceMessageBody) message.getBody();
                                msgMap.put("localPath", voiceMessage.getLocalUrl());
                                msgMap.put("remotePath", voiceMessage.getRemoteUrl());
                                msgMap.put("secretKey", voiceMessage.getSecret());
                                msgMap.put("fileLength", voiceMessage.getLength() + "");
                                msgMap.put("downloadStatus", voiceMessage.downloadStatus() + "");
                                msgMap.put("messageType", "voice");
                            }
                            break;
                    }
                    // Each message becomes its own JSON string before it enters the outer map,
                    // which is why Lua sees nested JSON.
                    JSONObject jsonObject = new JSONObject(msgMap);
                    // Numbering starts at 1, which matches Lua's array convention. Numeric keys
                    // can never collide with the "event" key added after the loop.
                    m_map.put(index + "", jsonObject.toString());
                    index++;
                }
                // Added after the loop, so an empty batch still produces a notification that holds
                // only "event".
                m_map.put("event", "messagesDidReceive");
                handlerChatCallBack(m_map);
            }

            // Command, read, delivered and changed notifications are accepted but not forwarded to
            // Lua.
            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {

            }

            @Override
            public void onMessageDelivered(List<EMMessage> list) {

            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {

            }
        };
        // Until this registration, incoming chat messages are not reported to Lua.
        EMClient.getInstance().chatManager().addMessageListener(emOnMessageListener);

        //contact listener
        EMContactListener contactListener = new EMContactListener() {
            // Contact additions and deletions are accepted here without notifying Lua.
            @Override
            public void onContactAdded(String username) {
            }

            // Forwards an incoming friend request with its reason as applyDesc. Lua answers it
            // with agreeToApply or rejectToApply, passing the same username.
            @Override
            public void onContactInvited(String username, String reason) {
                HashMap<String, String> m_map = new HashMap<String, String>();
                m_map.put("event", "friendRequestDidReceiveFromUser");
                m_map.put("username", username);
                m_map.put("applyDesc", reason);
                // Listener notifications also carry data=success, so Lua can apply the same
                // success check to them as to request replies.
                m_map.put("data", "success");
                handlerChatCallBack(m_map);
            }

            @Override
            public void onFriendRequestAccepted(String username) {
                HashMap<String, String> m_map = new HashMap<String, String>();
                m_map.put("event", "friendRequestDidApproveByUser");
                m_map.put("username", username);
                m_map.put("data", "success");
                handlerChatCallBack(m_map);
            }

            @Override
            public void onFriendRequestDeclined(String username) {
                HashMap<String, String> m_map = new HashMap<String, String>();
                m_map.put("event", "friendRequestDidDeclineByUser");
                m_map.put("username", username);
                m_map.put("data", "success");
                handlerChatCallBack(m_map);
            }

            @Override
            public void onContactDeleted(String username) {

            }
        };
        // Attaches the contact listener built above to the contact manager.
        EMClient.getInstance().contactManager().setContactListener(contactListener);


        //chatroom listener
        EMChatRoomChangeListener chatRoomChangeListener = new EMChatRoomChangeListener() {

            @Override
            public void onChatRoomDestroyed(String roomId, String roomName) {
                HashMap<String, String> m_map = new HashMap<String, String>();
                m_map.put("event", "onChatRoomDestroyed");
                m_map.put("data", "success");
                m_map.put("chatroomid", roomId);
                m_map.put("roomName", roomName);
                handlerChatCallBack(m_map);
            }

            @Override
            public void onMemberJoined(String roomId, String participant) {
                HashMap<String, String> m_map = new HashMap<String, String>();
                m_map.put("event", "userDidJoinChatroom");
                m_map.put("data", "success");
                m_map.put("chatroomid", roomId);
                m_map.put("username", participant);
                handlerChatCallBack(m_map);
            }

            @Override
            public void onMemberExited(String roomId, String roomName, String participant) {
                HashMap<String, String> m_map = new HashMap<String, String>();
                m_map.put("event", "userDidLeaveChatroom");
                m_map.put("data", "success");
                m_map.put("chatroomid", roomId);
                m_map.put("username", participant);
                m_map.put("roomName", roomName);
                handlerChatCallBack(m_map);
            }

            @Override
            public void onMuteListAdded(String chatRoomId, final List<String> mutes, final long expireTime) {
                HashMap<String, String> m_map = new HashMap<String, String>();
                m_map.put("event", "chatroomMuteListDidUpdate");
                m_map.put("data", "success");
                m_map.put("chatroomid", chatRoomId);
                m_map.put("mutedList", Util.getArrayJson(mutes));
                m_map.put("expireTime", expireTime + "");
                handlerChatCallBack(m_map);
            }

            @Override
            public void onMuteListRemoved(String chatRoomId, final List<String> mutes) {
                HashMap<String, String> m_map = new HashMap<String, String>();
                m_map.put("event", "chatroomMuteListDidUpdate");
                m_map.put("data", "success");
                m_map.put("chatroomid", chatRoomId);
                m_map.put("unmutedList", Util.getArrayJson(mutes));
                handlerChatCallBack(m_map);
            }

            @Override
            public void onAdminAdded(String chatRoomId, String admin) {
                HashMap<String, String> m_map = new HashMap<String, String>();
                m_map.put("event", "chatroomAdminListDidUpdate");
                m_map.put("data", "success");
                m_map.put("chatroomid", chatRoomId);
                m_map.put("addedAdmin", admin);
                handlerChatCallBack(m_map);
            }

            @Override
            public void onAdminRemoved(String chatRoomId, String admin) {
                HashMap<String, String> m_map = new HashMap<String, String>();
                m_map.put("event", "chatroomAdminListDidUpdate");
                m_map.put("data", "success");
                m_map.put("chatroomid", chatRoomId);
                m_map.put("removedAdmin", admin);
                handlerChatCallBack(m_map);
            }

            @Override
            public void onOwnerChanged(String chatRoomId, String newOwner, String oldOwner) {
                HashMap<String, String> m_map = new HashMap<String, String>();
                m_map.put("event", "chatroomOwnerDidUpdate");
                m_map.put("data", "success");
                m_map.put("chatroomid", chatRoomId);
                m_map.put("newOwner", newOwner);
                m_map.put("oldOwner", oldOwner);
                handlerChatCallBack(m_map);
            }

            @Override
            public void onRemovedFromChatRoom(String chatRoomId, String roomName, String participant) {
                HashMap<String, String> m_map = new HashMap<String, String>();
                m_map.put("event", "onRemovedFromChatRoom");
                m_map.put("data", "success");
                m_map.put("chatroomid", chatRoomId);
                m_map.put("username", participant);
                m_map.put("roomName", roomName);
                handlerChatCallBack(m_map);
            }
        };
        // Attaches the chatroom listener to the chatroom manager.
        EMClient.getInstance().chatroomManager().addChatRoomChangeListener(chatRoomChangeListener);
    }

    /**
     * Swaps the Lua callback. A previously held handle is released before the new one is stored,
     * so the bridge holds at most one Lua reference. A cbHandler of 0 or less only clears the
     * handle. Example: with 3 held, registering 5 releases 3, stores 5 and posts registerCallback
     * with arg1 = 5. The confirmation reaches the new function because the field is updated before
     * handlerChatCallBack reads it.
     */
    public static void registerIMCallback(int cbHandler) {
        if (m_imLuaAcriptHandler > 0) {
            // Releasing is needed because the bridge keeps a Lua function alive until
            // releaseLuaFunction is called for its handle.
            Cocos2dxLuaJavaBridge.releaseLuaFunction(m_imLuaAcriptHandler);
            m_imLuaAcriptHandler = 0;
        }
        if (cbHandler > 0) {
            m_imLuaAcriptHandler = cbHandler;
            HashMap<String, String> m_map = new HashMap<String, String>();
            m_map.put("event", "registerCallback");
            m_map.put("data", "success");
            handlerChatCallBack(m_map);
        }
    }

    /**
     * Returns at once; the outcome arrives later in the SDK callback as a logoutIM event. On
     * failure the SDK's error code and text are added as "code" and "message".
     */
    public static void logoutIM() {
        EMClient.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                HashMap<String, String> m_map = new HashMap<String, String>();
                m_map.put("event", "logoutIM");
                m_map.put("data", "success");
                handlerChatCallBack(m_map);
            }

            @Override
            public void onError(int i, String s) {
                HashMap<String, String> m_map = new HashMap<String, String>();
                m_map.put("event", "logoutIM");
                m_map.put("data", "failed");
                m_map.put("code", i + "");
                m_map.put("message", s);
                handlerChatCallBack(m_map);
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    // Hands the event as JSON to the work handler, which forwards it to the registered Lua callback
    public static void handlerChatCallBack(HashMap<String, String> m_map) {
        // Turns the string map into one flat JSON object, so every value Lua receives is a string,
        // counts and timestamps included.
        JSONObject jsonObject = new JSONObject(m_map);
        // Takes a Message from Android's pool instead of allocating a new one.
        Message cMsg = Message.obtain();
        cMsg.what = 8000;
        cMsg.obj = jsonObject.toString();
        // The handle is captured now, not when the handler processes the message, so the message
        // keeps the handle that was current at posting time.
        cMsg.arg1 = m_imLuaAcriptHandler;
        // Posting to a Handler moves delivery onto that handler's thread. This is why SDK
        // callbacks and the worker threads below can call this method. With the same 100 ms delay
        // on every post, messages fire in the order they were posted.
        AppActivity.workHandler.sendMessageDelayed(cMsg, 100);
    }

    /**
     * Starts an asynchronous login and reports the result as a loginIM event. On failure the map
     * also carries the SDK's code and message.
     */
    public static void loginIM(String userName, String password) {
        EMClient.getInstance().login(userName, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                HashMap<String, String> m_map = new HashMap<String, String>();
                m_map.put("event", "loginIM");
                m_map.put("data", "success");
                handlerChatCallBack(m_map);
                // After a successful login, local conversations are loaded into memory, so later
                // getConversation lookups can find them. The loginIM reply is already posted
                // before this runs, but it reaches Lua no earlier than 100 ms later.
                EMClient.getInstance().chatManager().loadAllConversations();
                EMClient.getInstance().chatManager().getAllConversations();
            }

            @Override
            public void onError(int i, String s) {
                HashMap<String, String> m_map = new HashMap<String, String>();
                m_map.put("event", "loginIM");
                m_map.put("data", "failed");
                m_map.put("code", i + "");
                m_map.put("message", s);
                handlerChatCallBack(m_map);
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    /**
     * Creates a text message from content addressed to username, then sends it. The outcome
     * arrives later through the status callback as a sendMessage event.
     */
    public static void sendMessage(final String username, final String content, String extra) {
        // Declared final so that the status callbacks can read its id, time and sender once the
        // send completes.
        final EMMessage oneMessage = EMMessage.createTxtSendMessage(content, username);

        // The callback has to be attached before sendMessage below, so no status change happens
        // without a listener to report it.
        oneMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                HashMap<String, String> m_map = new HashMap<String, String>();
                m_map.put("event", "sendMessage");
                m_map.put("data", "success");
                m_map.put("username", username);
                m_map.put("messageId", oneMessage.getMsgId());
                m_map.put("timestamp", oneMessage.getMsgTime() + "");
                // The original content is echoed back, so Lua can show the sent text without
                // looking the message up.
                m_map.put("content", content);
                m_map.put("sender", oneMessage.getFrom());
                // A successful reply also carries an empty errorDescription, so both outcomes have
                // the key.
                m_map.put("errorDescription", "");
                handlerChatCallBack(m_map);
            }

            @Override
            public void onError(int i, String s) {
                HashMap<String, String> m_map = new HashMap<String, String>();
                m_map.put("event", "sendMessage");
                m_map.put("data", "failed");
                m_map.put("code", i + "");
                m_map.put("errorDescription", s);
                // The message id lets Lua match a failure to the message it is still showing as
                // pending.
                m_map.put("messageId", oneMessage.getMsgId());
                handlerChatCallBack(m_map);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        EMClient.getInstance().chatManager().sendMessage(oneMessage);
    }

    public static void getMessageHistory(String conversationId) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        if (conversation == null) return;
        for (EMMessage msg : conversation.getAllMessages()) {
            String sender = msg.getFrom();
            String content = msg.getTo();
        }
    }

    public static void getMessageHistory(String conversationId, String startMessageId, int count) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        if (conversation == null) return;
        List<EMMessage> list = conversation.loadMoreMsgFromDB(startMessageId, count);
    }

    /**
     * Runs on the caller's thread. If no conversation exists for userName, nothing is marked and
     * no reply is posted, so Lua hears nothing in that case.
     */
    public static void markUserAllmessageRead(String userName) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            HashMap<String, String> m_map = new HashMap<String, String>();
            m_map.put("event", "markAllMessagesAsReadWithUser");
            m_map.put("data", "success");
            m_map.put("username", userName);
            handlerChatCallBack(m_map);
        }
    }

    /**
     * The same work as markUserAllmessageRead, done on a new thread for each call. Replying from
     * that thread works because handlerChatCallBack only posts to a Handler.
     */
    public static void markUserAllmessageReadAsync(final String userName) {
        new Thread() {
            @Override
            public void run() {
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName);
                if (conversation != null) {
                    conversation.markAllMessagesAsRead();
                    HashMap<String, String> m_map = new HashMap<String, String>();
                    m_map.put("event", "markAllMessagesAsReadWithUser");
                    m_map.put("data", "success");
                    m_map.put("username", userName);
                    handlerChatCallBack(m_map);
                }
            }
        }.start();
    }

    /**
     * The parameter is not read. All conversations are marked as read, and success is always
     * reported.
     */
    public static void markAllConversationsAsRead(String none) {
        EMClient.getInstance().chatManager().markAllConversationsAsRead();
        HashMap<String, String> m_map = new HashMap<String, String>();
        m_map.put("event", "markAllConversationsAsRead");
        m_map.put("data", "success");
        handlerChatCallBack(m_map);
    }

    /**
     * A missing conversation is reported as 0 unread instead of a failure. The reply does not
     * include userName, so Lua only gets the count.
     */
    public static void getUnReadMessageCount(String userName) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName);
        int count = conversation == null ? 0 : conversation.getUnreadMsgCount();
        HashMap<String, String> m_map = new HashMap<String, String>();
        m_map.put("event", "getUnReadMessageCount");
        m_map.put("data", "success");
        m_map.put("unreadMsgCount", count + "");
        handlerChatCallBack(m_map);
    }

    public static void getAllMsgCount(String userName) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName);
        int count = conversation == null ? 0 : conversation.getAllMsgCount();
    }

    /**
     * Fetches the friend list from the server on the caller's thread. On success the reply holds
     * only "event" and "friendList", for example the JSON array text ["a","b"], with no "data"
     * key. On failure it has data=failed and the exception message.
     */
    public static void getFriendList() {
        HashMap<String, String> m_map = new HashMap<String, String>();
        String userList = "";
        m_map.put("event", "getFriendList");
        try {
            List<String> list = EMClient.getInstance().contactManager().getAllContactsFromServer();
            JSONArray tempJsonArray = new JSONArray(list);
            userList = tempJsonArray.toString();
            m_map.put("friendList", userList);
        } catch (HyphenateException e) {
            m_map.put("data", "failed");
            m_map.put("message", e.getMessage());
        }
        handlerChatCallBack(m_map);
    }

    /**
     * The same fetch and reply as getFriendList, run on a new thread for each call, so the caller
     * does not wait on the server.
     */
    public static void getFriendListAsync() {
        new Thread() {
            @Override
            public void run() {

                HashMap<String, String> m_map = new HashMap<String, String>();
                String userList = "";
                m_map.put("event", "getFriendList");
                try {
                    List<String> list = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    JSONArray tempJsonArray = new JSONArray(list);
                    userList = tempJsonArray.toString();
                    m_map.put("friendList", userList);
                } catch (HyphenateException e) {
                    m_map.put("data", "failed");
                    m_map.put("message", e.getMessage());
                }
                handlerChatCallBack(m_map);
            }
        }.start();
    }


    /**
     * Sends the request on the caller's thread. The result only says whether sending worked; the
     * other user's answer arrives later as friendRequestDidApproveByUser or
     * friendRequestDidDeclineByUser. A failure carries no message text.
     */
    public static void sendAddFriendRequest(String username, String reason) {
        HashMap<String, String> m_map = new HashMap<String, String>();
        m_map.put("event", "sendAddFriendRequest");
        m_map.put("username", username);
        try {
            EMClient.getInstance().contactManager().addContact(username, reason);
            m_map.put("data", "success");
        } catch (HyphenateException e) {
            m_map.put("data", "failed");
        }
        handlerChatCallBack(m_map);
    }

    /**
     * Blocking call. The reply echoes the username with success or failed; failures carry no
     * message.
     */
    public static void deleteFriend(String username) {
        HashMap<String, String> m_map = new HashMap<String, String>();
        m_map.put("event", "deleteFriend");
        m_map.put("username", username);
        try {
            EMClient.getInstance().contactManager().deleteContact(username);
            m_map.put("data", "success");
        } catch (HyphenateException e) {
            m_map.put("data", "failed");
        }
        handlerChatCallBack(m_map);
    }

    /**
     * Accepts a pending request reported by onContactInvited. Blocking, and it echoes the username
     * either way.
     */
    public static void agreeToApply(String username) {
        HashMap<String, String> m_map = new HashMap<String, String>();
        m_map.put("event", "agreeToApply");
        m_map.put("username", username);
        try {
            EMClient.getInstance().contactManager().acceptInvitation(username);
            m_map.put("data", "success");
        } catch (HyphenateException e) {
            m_map.put("data", "failed");
        }
        handlerChatCallBack(m_map);
    }

    /**
     * Removes the local conversation for username. The true flag is passed to the SDK's
     * deleteConversation. Success is reported without checking the call's return value.
     */
    public static void removeConversion(String username) {
        EMClient.getInstance().chatManager().deleteConversation(username, true);
        HashMap<String, String> m_map = new HashMap<String, String>();
        m_map.put("event", "removeConversion");
        m_map.put("username", username);
        m_map.put("data", "success");
        handlerChatCallBack(m_map);
    }

    /**
     * Looks through the in-memory conversations for one whose id equals conversionId. From it, it
     * loads up to count messages from the local database, starting from startMessageId. The reply
     * uses the same numbered layout as onMessageReceived, plus conversionId in each entry and at
     * top level. Example: count 20 with 3 stored messages gives keys "1" to "3". If no
     * conversation matches, no reply is posted.
     */
    public static void loadMessageWithId(String conversionId, String startMessageId, int count) {
        Map<String, EMConversation> convMap = EMClient.getInstance().chatManager().getAllConversations();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversionId);
        for (EMConversation mapConversation : convMap.values()) {
            String convId = mapConversation.conversationId();
            if (convId.equals(conversionId)) {
                List<EMMessage> msgs = mapConversation.loadMoreMsgFromDB(startMessageId, count);
                HashMap<String, String> m_map = new HashMap<String, String>();
                int index = 1;
                for (EMMessage message : msgs) {
                    EMMessage.ChatType chatType = message.getChatType();
                    HashMap<String, String> msgMap = new HashMap<String, String>();
                    msgMap.put("messageId", message.getMsgId());
                    msgMap.put("sender", message.getFrom());
                    // Each entry repeats the conversation id, so a decoded message can be filed
                    // without the outer map.
                    msgMap.put("conversionId", conversionId);
                    msgMap.put("timestamp", message.getMsgTime() + "");
                    // As in onMessageReceived, only Chat-type messages get content fields; others
                    // keep only the common fields.
                    switch (chatType) {
                        case Chat:
                            if (EMMessage.Type.TXT == message.getType()) {
                                msgMap.put("content", ((EMTextMessageBody) message.getBody()).getMessage());
                                msgMap.put("messageType", "text");
                            }
                            if (EMMessage.Type.VOICE == message.getType()) {
                                EMVoiceMessageBody voiceMessage = (EMVoiceMessageBody) message.getBody();
                                msgMap.put("localPath", voiceMessage.getLocalUrl());
                                msgMap.put("remotePath", voiceMessage.getRemoteUrl());
                                msgMap.put("secretKey", voiceMessage.getSecret());
                                msgMap.put("fileLength", voiceMessage.getLength() + "");
                                msgMap.put("downloadStatus", voiceMessage.downloadStatus() + "");
                                msgMap.put("messageType", "voice");
                            }
                            break;
                    }
                    JSONObject jsonObject = new JSONObject(msgMap);
                    m_map.put(index + "", jsonObject.toString());
                    index++;
                }
                m_map.put("event", "loadMessageWithId");
                m_map.put("conversionId", mapConversation.conversationId());
                handlerChatCallBack(m_map);
                // Stops after the first match, so a request produces at most one loadMessageWithId
                // reply.
                break;
            }
        }
    }


    /**
     * The same lookup, database load and reply as loadMessageWithId, run on a new thread for each
     * call. The parameters are final so the thread can read them.
     */
    public static void loadMessageWithIdAsync(final String convId, final String messageId, final int count) {
        new Thread() {
            @Override
            public void run() {
                Map<String, EMConversation> convMap = EMClient.getInstance().chatManager().getAllConversations();
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(convId);
                for (EMConversation mapConversation : convMap.values()) {
                    String tempConvId = mapConversation.conversationId();
                    if (tempConvId.equals(convId)) {
                        List<EMMessage> msgs = mapConversation.loadMoreMsgFromDB(messageId, count);
                        HashMap<String, String> m_map = new HashMap<String, String>();
                        int index = 1;
                        for (EMMessage message : msgs) {
                            EMMessage.ChatType chatType = message.getChatType();
                            HashMap<String, String> msgMap = new HashMap<String, String>();
                            msgMap.put("messageId", message.getMsgId());
                            msgMap.put("sender", message.getFrom());
                            msgMap.put("conversionId", convId);
                            msgMap.put("timestamp", message.getMsgTime() + "");
                            switch (chatType) {
                                case Chat:
                                    if (EMMessage.Type.TXT == message.getType()) {
                                        msgMap.put("content", ((EMTextMessageBody) message.getBody()).getMessage());
                                        msgMap.put("messageType", "text");
                                    }
                                    if (EMMessage.Type.VOICE == message.getType()) {
                                        EMVoiceMessageBody voiceMessage = (EMVoiceMessageBody) message.getBody();
                                        msgMap.put("localPath", voiceMessage.getLocalUrl());
                                        msgMap.put("remotePath", voiceMessage.getRemoteUrl());
                                        msgMap.put("secretKey", voiceMessage.getSecret());
                                        msgMap.put("fileLength", voiceMessage.getLength() + "");
                                        msgMap.put("downloadStatus", voiceMessage.downloadStatus() + "");
                                        msgMap.put("messageType", "voice");
                                    }
                                    break;
                            }
                            JSONObject jsonObject = new JSONObject(msgMap);
                            m_map.put(index + "", jsonObject.toString());
                            index++;
                        }
                        m_map.put("event", "loadMessageWithId");
                        m_map.put("conversionId", mapConversation.conversationId());
                        handlerChatCallBack(m_map);
                        break;
                    }
                }
            }
        }.start();
    }


    /**
     * Declines a pending request reported by onContactInvited. Blocking, and it echoes the
     * username either way.
     */
    public static void rejectToApply(String username) {
        HashMap<String, String> m_map = new HashMap<String, String>();
        m_map.put("event", "rejectToApply");
        m_map.put("username", username);
        try {
            EMClient.getInstance().contactManager().declineInvitation(username);
            m_map.put("data", "success");
        } catch (HyphenateException e) {
            m_map.put("data", "failed");
        }
        handlerChatCallBack(m_map);
    }

    /**
     * The parameter is passed unchanged as the user name argument of addUserToBlackList, together
     * with true. The reply has only event and data, with no user name or error text.
     */
    public static void addUserToBlockedList(String jsonParams) {
        HashMap<String, String> m_map = new HashMap<String, String>();
        m_map.put("event", "addUserToBlockedList");
        try {
            EMClient.getInstance().contactManager().addUserToBlackList(jsonParams, true);
            m_map.put("data", "success");
        } catch (HyphenateException e) {
            m_map.put("data", "failed");
        }
        handlerChatCallBack(m_map);
    }

    /**
     * Passes the parameter unchanged as the user name to remove. Like the add call, it reports
     * only success or failed.
     */
    public static void removeUserFromBlockedList(String jsonParams) {
        HashMap<String, String> m_map = new HashMap<String, String>();
        m_map.put("event", "removeUserFromBlockedList");
        try {
            EMClient.getInstance().contactManager().removeUserFromBlackList(jsonParams);
            m_map.put("data", "success");
        } catch (HyphenateException e) {
            m_map.put("data", "failed");
        }
        handlerChatCallBack(m_map);
    }

    /**
     * Blocking server call. The reply says only whether it worked.
     */
    public static void getBlackListFromServer() {
        HashMap<String, String> m_map = new HashMap<String, String>();
        m_map.put("event", "getBlackListFromServer");
        try {
            EMClient.getInstance().contactManager().getBlackListFromServer();
            m_map.put("data", "success");
        } catch (HyphenateException e) {
            m_map.put("data", "failed");
        }
        handlerChatCallBack(m_map);
    }

    /**
     * Builds one summary per conversation, keyed by conversation id. Each value is a JSON string
     * holding the last message's time, id and sender, the unread count, and its text if the last
     * message is text. allUnreadCount adds up the counts. Example: unread counts 2 and 3 give "5".
     */
    public static void getAllConversations() {
        // Loading first means conversations stored only in the database are also summarized.
        EMClient.getInstance().chatManager().loadAllConversations();
        Map<String, EMConversation> convMap = EMClient.getInstance().chatManager().getAllConversations();
        HashMap<String, String> m_map = new HashMap<String, String>();
        int unReadCount = 0;
        for (EMConversation mapConversation : convMap.values()) {
            HashMap<String, String> conversationMap = new HashMap<String, String>();
            EMMessage lastMessage = mapConversation.getLastMessage();
            // A conversation with no last message is skipped entirely, and its unread messages are
            // not added to allUnreadCount.
            if (lastMessage == null) {
                continue;
            }
            conversationMap.put("timestamp", lastMessage.getMsgTime() + "");
            conversationMap.put("messageId", lastMessage.getMsgId());
            conversationMap.put("sender", lastMessage.getFrom());
            conversationMap.put("unreadCount", mapConversation.getUnreadMsgCount() + "");
            // For a last message that is not text, the summary has no "content" key.
            if (EMMessage.Type.TXT == lastMessage.getType()) {
                conversationMap.put("content", ((EMTextMessageBody) lastMessage.getBody()).getMessage());
            }
            JSONObject jsonObject = new JSONObject(conversationMap);
            m_map.put(mapConversation.conversationId(), jsonObject.toString());
            unReadCount += mapConversation.getUnreadMsgCount();
        }
        m_map.put("event", "getAllConversations");
        m_map.put("allUnreadCount", unReadCount + "");
        handlerChatCallBack(m_map);
    }

    /**
     * The same loading and summary as getAllConversations, done on a new thread for each call, so
     * the database load does not block the caller.
     */
    public static void getAllConversationsAsync() {
        new Thread() {
            @Override
            public void run() {

                EMClient.getInstance().chatManager().loadAllConversations();
                Map<String, EMConversation> convMap = EMClient.getInstance().chatManager().getAllConversations();
                HashMap<String, String> m_map = new HashMap<String, String>();
                int unReadCount = 0;
                for (EMConversation mapConversation : convMap.values()) {
                    HashMap<String, String> conversationMap = new HashMap<String, String>();
                    EMMessage lastMessage = mapConversation.getLastMessage();
                    if (lastMessage == null) {
                        continue;
                    }
                    conversationMap.put("timestamp", lastMessage.getMsgTime() + "");
                    conversationMap.put("messageId", lastMessage.getMsgId());
                    conversationMap.put("sender", lastMessage.getFrom());
                    conversationMap.put("unreadCount", mapConversation.getUnreadMsgCount() + "");
                    if (EMMessage.Type.TXT == lastMessage.getType()) {
                        conversationMap.put("content", ((EMTextMessageBody) lastMessage.getBody()).getMessage());
                    }
                    JSONObject jsonObject = new JSONObject(conversationMap);
                    m_map.put(mapConversation.conversationId(), jsonObject.toString());
                    unReadCount += mapConversation.getUnreadMsgCount();
                }
                m_map.put("event", "getAllConversations");
                m_map.put("allUnreadCount", unReadCount + "");
                handlerChatCallBack(m_map);
            }
        }.start();
    }

    /**
     * Expects JSON like {"chatroomid":"r1"}. The join itself is asynchronous and reports
     * joinChatroom from the SDK callback. Bad or missing JSON gets an immediate failed reply with
     * message invalidJsonValue.
     */
    public static void joinChatroom(String jsonParams) {
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            // Declared final so that both SDK callbacks can echo the room id.
            final String chatroomid = jsonObject.getString("chatroomid");
            EMClient.getInstance().chatroomManager().joinChatRoom(chatroomid, new EMValueCallBack<EMChatRoom>() {

                @Override
                public void onSuccess(EMChatRoom arg0) {
                    HashMap<String, String> m_map = new HashMap<String, String>();
                    m_map.put("event", "joinChatroom");
                    m_map.put("data", "success");
                    m_map.put("chatroomid", chatroomid);
                    handlerChatCallBack(m_map);
                }

                @Override
                public void onError(int arg0, String arg1) {
                    HashMap<String, String> m_map = new HashMap<String, String>();
                    m_map.put("event", "joinChatroom");
                    m_map.put("data", "failed");
                    m_map.put("chatroomid", chatroomid);
                    handlerChatCallBack(m_map);
                }
            });

        } catch (JSONException e) {
            HashMap<String, String> m_map = new HashMap<String, String>();
            m_map.put("event", "joinChatroom");
            m_map.put("data", "failed");
            m_map.put("message", "invalidJsonValue");
            handlerChatCallBack(m_map);
        }
    }

    /**
     * Expects {"chatroomid": …}. Success is reported as soon as leaveChatRoom returns. Only a JSON
     * error produces a failed reply, which has no room id.
     */
    public static void leaveChatroom(String jsonParams) {
        HashMap<String, String> m_map = new HashMap<String, String>();
        m_map.put("event", "leaveChatroom");
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            String chatroomId = jsonObject.getString("chatroomid");
            EMClient.getInstance().chatroomManager().leaveChatRoom(chatroomId);
            m_map.put("data", "success");
            m_map.put("chatroomid", chatroomId);
        } catch (JSONException e) {
            m_map.put("data", "failed");
            m_map.put("message", "invalidJsonValue");
        }
        handlerChatCallBack(m_map);
    }

    /**
     * Expects {"chatroomid": …}. Fetches the room from the server on the caller's thread, and on
     * success replies with member, mute, admin and black lists as JSON-array strings, plus
     * description and owner. The outer catch handles bad JSON and the inner catch handles server
     * errors. Both only set errorState, and the failure block at the end applies it.
     */
    public static void getChatroomSpecificationFromServerWithId(String jsonParams) {
        Boolean errorState = false;
        String errorMsg = "";

        HashMap<String, String> m_map = new HashMap<String, String>();
        m_map.put("event", "getChatroomSpecificationFromServerWithId");
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            String chatroomId = jsonObject.getString("chatroomid");
            EMChatRoom room = null;
            try {
                // The second argument, true, is passed to fetchChatRoomFromServer. The memberList
                // field below is read from the room this call returns.
                room = EMClient.getInstance().chatroomManager().fetchChatRoomFromServer(chatroomId, true);
            } catch (HyphenateException e) {
                errorState = true;
                errorMsg = e.getMessage();
            }

            // If the fetch returns null without throwing, neither branch adds data, and the reply
            // holds only "event".
            if ((room != null) && (errorState == false)) {
                m_map.put("data", "success");
                m_map.put("memberList", Util.getArrayJson(room.getMemberList()));
                // The room's mute list is a map from user to value. Only its keys, the user names,
                // are sent to Lua.
                m_map.put("muteList", Util.getArrayJson(new ArrayList<String>(room.getMuteList().keySet())));
                m_map.put("adminList", Util.getArrayJson(room.getAdminList()));
                m_map.put("blacklist", Util.getArrayJson(room.getBlackList()));
                m_map.put("description", room.getDescription());
                m_map.put("owner", room.getOwner());
            }
        } catch (JSONException e) {
            errorState = true;
            errorMsg = "invalid income params";
        }
        // Runs after both catch blocks, so any error marks the reply failed and attaches errorMsg.
        if (errorState) {
            m_map.put("data", "failed");
            m_map.put("message", errorMsg);
        }
        handlerChatCallBack(m_map);
    }

    /**
     * The same parsing, fetch and error handling as getChatroomSpecificationFromServerWithId, but
     * the reply carries only memberList.
     */
    public static void getChatroomMemberListFromServerWithId(String jsonParams) {
        Boolean errorState = false;
        String errorMsg = "";

        HashMap<String, String> m_map = new HashMap<String, String>();
        m_map.put("event", "getChatroomMemberListFromServerWithId");
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            String chatroomId = jsonObject.getString("chatroomid");
            EMChatRoom room = null;
            try {
                room = EMClient.getInstance().chatroomManager().fetchChatRoomFromServer(chatroomId, true);
            } catch (HyphenateException e) {
                errorState = true;
                errorMsg = e.getMessage();
            }
            if ((room != null) && (errorState == false)) {
                m_map.put("memberList", Util.getArrayJson(room.getMemberList()));
                m_map.put("data", "success");
            }
        } catch (JSONException e) {
            errorState = true;
            errorMsg = "invalid income params";
        }
        if (errorState) {
            m_map.put("data", "failed");
            m_map.put("message", errorMsg);
        }
        handlerChatCallBack(m_map);
    }

    /**
     * Expects chatroomid, pageSize and pageNum. If any of them is missing or not numeric,
     * getString or getInt throws, and the reply is "invalid income params". Example input:
     * {"chatroomid":"r1","pageSize":20,"pageNum":1}. The SDK call takes pageNum before pageSize.
     */
    public static void getChatroomBlacklistFromServerWithId(String jsonParams) {
        Boolean errorState = false;
        String errorMsg = "";

        HashMap<String, String> m_map = new HashMap<String, String>();
        m_map.put("event", "getChatroomBlacklistFromServerWithId");
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            final String chatroomId = jsonObject.getString("chatroomid");
            final int pageSize = jsonObject.getInt("pageSize");
            final int pageNum = jsonObject.getInt("pageNum");
            try {
                // Blocking server call for one page of the room's blacklist. A HyphenateException
                // becomes a failed reply with the exception's message.
                List<String> blackList = EMClient.getInstance().chatroomManager().
                        fetchChatRoomBlackList(chatroomId, pageNum, pageSize);
                m_map.put("blackList", Util.getArrayJson(blackList));
                m_map.put("data", "success");
            } catch (HyphenateException e) {
                errorState = true;
                errorMsg = e.getMessage();
            }
        } catch (JSONException e) {
            errorState = true;
            errorMsg = "invalid income params";
        }
        if (errorState) {
            m_map.put("data", "failed");
            m_map.put("message", errorMsg);
        }
        handlerChatCallBack(m_map);
    }

    /**
     * The same input and paging as the blacklist query, but it reads the mute map. Only the muted
     * user names are sent, under the key "blackList", so Lua must tell this reply from the
     * blacklist reply by its event.
     */
    public static void getChatroomMuteListFromServerWithId(String jsonParams) {
        Boolean errorState = false;
        String errorMsg = "";

        HashMap<String, String> m_map = new HashMap<String, String>();
        m_map.put("event", "getChatroomMuteListFromServerWithId");
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            final String chatroomId = jsonObject.getString("chatroomid");
            final int pageSize = jsonObject.getInt("pageSize");
            final int pageNum = jsonObject.getInt("pageNum");
            try {
                Map<String, Long> mutelist = EMClient.getInstance().chatroomManager().
                        fetchChatRoomMuteList(chatroomId, pageNum, pageSize);
                m_map.put("blackList", Util.getArrayJson(new ArrayList<String>(mutelist.keySet())));
                m_map.put("data", "success");
            } catch (HyphenateException e) {
                errorState = true;
                errorMsg = e.getMessage();
            }
        } catch (JSONException e) {
            errorState = true;
            errorMsg = "invalid income params";
        }
        if (errorState) {
            m_map.put("data", "failed");
            m_map.put("message", errorMsg);
        }
        handlerChatCallBack(m_map);
    }

    /**
     * Expects chatroomid and subject. On success it echoes both back, so Lua can update its view
     * without fetching the room again.
     */
    public static void updateSubject(String jsonParams) {
        Boolean errorState = false;
        String errorMsg = "";
        HashMap<String, String> m_map = new HashMap<String, String>();
        m_map.put("event", "updateSubject");
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            String chatroomId = jsonObject.getString("chatroomid");
            String subject = jsonObject.getString("subject");
            try {
                EMClient.getInstance().chatroomManager().changeChatRoomSubject(chatroomId, subject);
                m_map.put("data", "success");
                m_map.put("chatroomid", chatroomId);
                m_map.put("subject", subject);
            } catch (HyphenateException e) {
                errorState = true;
                errorMsg = e.getMessage();
            }
        } catch (JSONException e) {
            errorState = true;
            errorMsg = "invalid income params";
        }
        if (errorState) {
            m_map.put("data", "failed");
            m_map.put("message", errorMsg);
        }
        handlerChatCallBack(m_map);
    }

    /**
     * Expects chatroomid and description, echoed back on success. Errors follow the same two-level
     * scheme as the other chatroom calls.
     */
    public static void updateDescription(String jsonParams) {
        Boolean errorState = false;
        String errorMsg = "";
        HashMap<String, String> m_map = new HashMap<String, String>();
        m_map.put("event", "updateDescription");
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            String chatroomId = jsonObject.getString("chatroomid");
            String description = jsonObject.getString("description");
            try {
                EMClient.getInstance().chatroomManager().changeChatroomDescription(chatroomId, description);
                m_map.put("data", "success");
                m_map.put("chatroomid", chatroomId);
                m_map.put("description", description);
            } catch (HyphenateException e) {
                errorState = true;
                errorMsg = e.getMessage();
            }
        } catch (JSONException e) {
            errorState = true;
            errorMsg = "invalid income params";
        }
        if (errorState) {
            m_map.put("data", "failed");
            m_map.put("message", errorMsg);
        }
        handlerChatCallBack(m_map);
    }

    /**
     * Expects chatroomid and a single username, which is wrapped in a one-element list because the
     * SDK call takes a list of members.
     */
    public static void removeMembers(String jsonParams) {
        Boolean errorState = false;
        String errorMsg = "";
        HashMap<String, String> m_map = new HashMap<String, String>();
        m_map.put("event", "removeMembers");
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            String chatroomId = jsonObject.getString("chatroomid");
            String username = jsonObject.getString("username");
            try {
                List<String> members = new ArrayList<String>();
                members.add(username);
                EMClient.getInstance().chatroomManager().removeChatRoomMembers(chatroomId, members);
                m_map.put("data", "success");
                m_map.put("chatroomid", chatroomId);
                m_map.put("username", username);
            } catch (HyphenateException e) {
                errorState = true;
                errorMsg = e.getMessage();
            }
        } catch (JSONException e) {
            errorState = true;
            errorMsg = "invalid income params";
        }
        if (errorState) {
            m_map.put("data", "failed");
            m_map.put("message", errorMsg);
        }
        handlerChatCallBack(m_map);
    }

    /**
     * Expects chatroomid, username and muteMilliseconds. The duration is read with getLong and
     * passed as the mute length, for example 60000 for one minute. A missing duration fails with
     * "invalid income params" before any SDK call.
     */
    public static void muteMembers(String jsonParams) {
        Boolean errorState = false;
        String errorMsg = "";
        HashMap<String, String> m_map = new HashMap<String, String>();
        m_map.put("event", "muteMembers");
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            String chatroomId = jsonObject.getString("chatroomid");
            String username = jsonObject.getString("username");
            Long muteMilliseconds = jsonObject.getLong("muteMilliseconds");
            try {
                List<String> members = new ArrayList<String>();
                members.add(username);
                EMClient.getInstance().chatroomManager().muteChatRoomMembers(chatroomId, members, muteMilliseconds);
                m_map.put("data", "success");
                m_map.put("chatroomid", chatroomId);
                m_map.put("username", username);
            } catch (HyphenateException e) {
                errorState = true;
                errorMsg = e.getMessage();
            }
        } catch (JSONException e) {
            errorState = true;
            errorMsg = "invalid income params";
        }
        if (errorState) {
            m_map.put("data", "failed");
            m_map.put("message", errorMsg);
        }
        handlerChatCallBack(m_map);
    }

    /**
     * Expects chatroomid and username. The user is wrapped in a one-element list, as in
     * muteMembers, and echoed back on success.
     */
    public static void unmuteMembers(String jsonParams) {
        Boolean errorState = false;
        String errorMsg = "";
        HashMap<String, String> m_map = new HashMap<String, String>();
        m_map.put("event", "unmuteMembers");
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            String chatroomId = jsonObject.getString("chatroomid");
            String username = jsonObject.getString("username");
            try {
                List<String> members = new ArrayList<String>();
                members.add(username);
                EMClient.getInstance().chatroomManager().unMuteChatRoomMembers(chatroomId, members);
                m_map.put("data", "success");
                m_map.put("chatroomid", chatroomId);
                m_map.put("username", username);
            } catch (HyphenateException e) {
                errorState = true;
                errorMsg = e.getMessage();
            }
        } catch (JSONException e) {
            errorState = true;
            errorMsg = "invalid income params";
        }
        if (errorState) {
            m_map.put("data", "failed");
            m_map.put("message", errorMsg);
        }
        handlerChatCallBack(m_map);
    }


    public static void sendMessageCMD(String touerName, String message) {

    }


    private class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected(final int error) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                }

            });
        }
    }


}
