// Stand-in for the Hyphenate IM SDK (an outside IM service; no registry here serves it): only the members
// the older version's IM bridge (EMClientService) calls, written from its callers.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contacts, friend requests and black lists of every user. A contact event for a user who is not
 * signed in waits and reaches the contact listener at that user's next login; a friend request that
 * reaches a client whose options accept invitations always is accepted there and then.
 */
public class EMContactManager {
    private static final String ADDED = "added";
    private static final String DELETED = "deleted";
    private static final String INVITED = "invited";
    private static final String ACCEPTED = "accepted";
    private static final String DECLINED = "declined";

    private final EMClient client;
    private EMContactListener listener;
    /** user -> the user's contacts */
    private final Map<String, Set<String>> contacts = new HashMap<>();
    /** user -> blacklisted user -> blacklisted both ways (the user does not send to them either) */
    private final Map<String, Map<String, Boolean>> blackLists = new HashMap<>();
    /** invited user -> inviting user -> reason */
    private final Map<String, Map<String, String>> invitations = new HashMap<>();
    /** user -> events not handed over yet: {kind, other user, reason} */
    private final Map<String, List<String[]>> notices = new HashMap<>();

    EMContactManager(EMClient client) {
        this.client = client;
    }

    public void setContactListener(EMContactListener listener) {
        synchronized (client) {
            this.listener = listener;
        }
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        synchronized (client) {
            return new ArrayList<>(set(contacts, signedIn()));
        }
    }

    /** Sends a friend request to username. */
    public void addContact(String username, String reason) throws HyphenateException {
        synchronized (client) {
            String me = signedIn();
            if (username == null || username.isEmpty() || username.equals(me)) {
                throw new HyphenateException("cannot invite " + username);
            }
            if (set(contacts, me).contains(username)) {
                throw new HyphenateException(username + " is a contact already");
            }
            if (refuses(me, username)) {
                throw new HyphenateException("blacklisted");
            }
            map(invitations, username).put(me, reason);
            notice(username, INVITED, me, reason);
        }
    }

    public void deleteContact(String username) throws HyphenateException {
        synchronized (client) {
            String me = signedIn();
            if (!set(contacts, me).remove(username)) {
                throw new HyphenateException(username + " is not a contact");
            }
            set(contacts, username).remove(me);
            notice(username, DELETED, me, null);
        }
    }

    /** Accepts username's friend request: each becomes the other's contact. */
    public void acceptInvitation(String username) throws HyphenateException {
        synchronized (client) {
            String me = signedIn();
            if (!map(invitations, me).containsKey(username)) {
                throw new HyphenateException("no friend request from " + username);
            }
            map(invitations, me).remove(username);
            set(contacts, me).add(username);
            set(contacts, username).add(me);
            notice(username, ACCEPTED, me, null);
            notice(username, ADDED, me, null);
            notice(me, ADDED, username, null);
        }
        deliverPending();
    }

    public void declineInvitation(String username) throws HyphenateException {
        synchronized (client) {
            String me = signedIn();
            if (!map(invitations, me).containsKey(username)) {
                throw new HyphenateException("no friend request from " + username);
            }
            map(invitations, me).remove(username);
            notice(username, DECLINED, me, null);
        }
    }

    /** both: the signed-in user does not send to username either. */
    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        synchronized (client) {
            String me = signedIn();
            if (username == null || username.isEmpty() || username.equals(me)) {
                throw new HyphenateException("cannot blacklist " + username);
            }
            map(blackLists, me).put(username, both);
        }
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        synchronized (client) {
            if (map(blackLists, signedIn()).remove(username) == null) {
                throw new HyphenateException(username + " is not blacklisted");
            }
        }
    }

    public List<String> getBlackListFromServer() throws HyphenateException {
        synchronized (client) {
            return new ArrayList<>(map(blackLists, signedIn()).keySet());
        }
    }

    /** Whether a message or request from one user to another is refused by a black list. */
    boolean refuses(String from, String to) {
        synchronized (client) {
            Boolean both = map(blackLists, from).get(to);
            return map(blackLists, to).containsKey(from) || (both != null && both);
        }
    }

    /** Hands the signed-in user's waiting contact events to the contact listener. */
    void deliverPending() {
        List<String[]> events;
        EMContactListener target;
        synchronized (client) {
            String me = client.currentUser();
            events = me == null ? null : notices.remove(me);
            target = listener;
            if (events == null) {
                return;
            }
        }
        for (String[] event : events) {
            if (INVITED.equals(event[0]) && client.acceptsInvitationsAlways()) {
                try {
                    acceptInvitation(event[1]);
                } catch (HyphenateException withdrawn) {
                    // the request is gone (answered or the inviter blacklisted meanwhile)
                }
                continue;
            }
            if (target == null) {
                continue;
            }
            switch (event[0]) {
                case ADDED:
                    target.onContactAdded(event[1]);
                    break;
                case DELETED:
                    target.onContactDeleted(event[1]);
                    break;
                case INVITED:
                    target.onContactInvited(event[1], event[2]);
                    break;
                case ACCEPTED:
                    target.onFriendRequestAccepted(event[1]);
                    break;
                case DECLINED:
                    target.onFriendRequestDeclined(event[1]);
                    break;
            }
        }
    }

    private String signedIn() throws HyphenateException {
        String me = client.currentUser();
        if (me == null) {
            throw new HyphenateException("nobody is signed in");
        }
        return me;
    }

    private void notice(String user, String kind, String other, String reason) {
        List<String[]> list = notices.get(user);
        if (list == null) {
            list = new ArrayList<>();
            notices.put(user, list);
        }
        list.add(new String[] {kind, other, reason});
    }

    private static Set<String> set(Map<String, Set<String>> sets, String user) {
        Set<String> set = sets.get(user);
        if (set == null) {
            set = new LinkedHashSet<>();
            sets.put(user, set);
        }
        return set;
    }

    private static <V> Map<String, V> map(Map<String, Map<String, V>> maps, String user) {
        Map<String, V> map = maps.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            maps.put(user, map);
        }
        return map;
    }
}
