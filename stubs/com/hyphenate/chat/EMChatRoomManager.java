// Stand-in for the Hyphenate IM SDK (an outside IM service; no registry here serves it): only the members
// the older version's IM bridge (EMClientService) calls, written from its callers.
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat rooms of the process. Joining a room that does not exist yet makes it, owned by the joiner.
 * The subject, the description, removing and muting members are the owner's (or an admin's). A room's
 * events reach the listeners when the signed-in user is in that room.
 */
public class EMChatRoomManager {
    private final EMClient client;
    private final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, EMChatRoom> rooms = new HashMap<>();

    EMChatRoomManager(EMClient client) {
        this.client = client;
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Joining an unknown id makes the room here, with the joiner as owner; the Hyphenate SDK
     * instead reports an error for a chat room that does not exist.
     */
    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        EMChatRoom joined = null;
        synchronized (client) {
            String me = client.currentUser();
            if (me != null && roomId != null && !roomId.isEmpty()) {
                EMChatRoom room = rooms.get(roomId);
                if (room == null) {
                    room = new EMChatRoom(roomId, me);
                    rooms.put(roomId, room);
                }
                if (!room.members.contains(me)) {
                    room.members.add(me);
                }
                joined = room.copy(true);
            }
        }
        if (joined == null) {
            // Both a signed-out client and an empty room id get the same error code in this stub,
            // whatever the SDK would report for each.
            callback.onError(EMClient.ERROR_NOT_SIGNED_IN, "nobody is signed in, or no room id");
        } else {
            callback.onSuccess(joined);
        }
    }

    public void leaveChatRoom(String roomId) {
        synchronized (client) {
            EMChatRoom room = rooms.get(roomId);
            if (room != null) {
                // Leaving only drops the member and tells no listener in this stub; an owner who
                // leaves still owns the room, and it is never removed.
                room.members.remove(client.currentUser());
            }
        }
    }

    public EMChatRoom fetchChatRoomFromServer(String roomId, boolean fetchMembers) throws HyphenateException {
        synchronized (client) {
            return room(roomId).copy(fetchMembers);
        }
    }

    /** pageNum counts from 1. */
    public List<String> fetchChatRoomBlackList(String roomId, int pageNum, int pageSize) throws HyphenateException {
        synchronized (client) {
            return page(room(roomId).blackList, pageNum, pageSize);
        }
    }

    /** Muted user -> end of the mute; pageNum counts from 1. */
    public Map<String, Long> fetchChatRoomMuteList(String roomId, int pageNum, int pageSize) throws HyphenateException {
        synchronized (client) {
            Map<String, Long> mutes = room(roomId).liveMutes();
            Map<String, Long> page = new LinkedHashMap<>();
            for (String user : page(new ArrayList<>(mutes.keySet()), pageNum, pageSize)) {
                page.put(user, mutes.get(user));
            }
            return page;
        }
    }

    public void changeChatRoomSubject(String roomId, String subject) throws HyphenateException {
        synchronized (client) {
            managed(roomId).subject = subject;
        }
    }

    public void changeChatroomDescription(String roomId, String description) throws HyphenateException {
        synchronized (client) {
            managed(roomId).description = description;
        }
    }

    public void removeChatRoomMembers(String roomId, List<String> members) throws HyphenateException {
        String me;
        String roomName;
        boolean wasIn;
        List<String> removed = new ArrayList<>();
        synchronized (client) {
            EMChatRoom room = managed(roomId);
            me = client.currentUser();
            wasIn = room.members.contains(me);
            for (String member : members) {
                if (room.members.remove(member)) {
                    removed.add(member);
                }
            }
            roomName = room.subject;
        }
        for (String member : removed) {
            for (EMChatRoomChangeListener listener : listeners) {
                if (member.equals(me)) {
                    listener.onRemovedFromChatRoom(roomId, roomName, member);
                } else if (wasIn) {
                    listener.onMemberExited(roomId, roomName, member);
                }
            }
        }
    }

    /** Mutes the members for duration ms from now. */
    public void muteChatRoomMembers(String roomId, List<String> members, long duration) throws HyphenateException {
        long end = System.currentTimeMillis() + duration;
        boolean tell;
        synchronized (client) {
            EMChatRoom room = managed(roomId);
            for (String member : members) {
                room.mutes.put(member, end);
            }
            tell = room.members.contains(client.currentUser());
        }
        if (tell) {
            for (EMChatRoomChangeListener listener : listeners) {
                listener.onMuteListAdded(roomId, new ArrayList<>(members), end);
            }
        }
    }

    public void unMuteChatRoomMembers(String roomId, List<String> members) throws HyphenateException {
        boolean tell;
        synchronized (client) {
            EMChatRoom room = managed(roomId);
            room.mutes.keySet().removeAll(members);
            tell = room.members.contains(client.currentUser());
        }
        if (tell) {
            for (EMChatRoomChangeListener listener : listeners) {
                listener.onMuteListRemoved(roomId, new ArrayList<>(members));
            }
        }
    }

    private EMChatRoom room(String roomId) throws HyphenateException {
        if (client.currentUser() == null) {
            throw new HyphenateException("nobody is signed in");
        }
        EMChatRoom room = rooms.get(roomId);
        if (room == null) {
            throw new HyphenateException("no chat room " + roomId);
        }
        return room;
    }

    private EMChatRoom managed(String roomId) throws HyphenateException {
        EMChatRoom room = room(roomId);
        if (!room.managedBy(client.currentUser())) {
            throw new HyphenateException(client.currentUser() + " does not manage chat room " + roomId);
        }
        return room;
    }

    private static List<String> page(List<String> all, int pageNum, int pageSize) {
        int size = Math.max(0, pageSize);
        int from = Math.max(0, pageNum - 1) * size;
        return from >= all.size() ? new ArrayList<String>()
                : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
