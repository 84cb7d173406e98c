// Stand-in for the Hyphenate IM SDK (an outside IM service; no registry here serves it): only the members
// the older version's IM bridge (EMClientService) calls, written from its callers.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A chat room as the server keeps it (EMChatRoomManager holds these and hands out copies). The user
 * who joins a room first makes it and owns it.
 */
public class EMChatRoom {
    final String id;
    final String owner;
    String subject;
    String description = "";
    final List<String> members = new ArrayList<>();
    final List<String> admins = new ArrayList<>();
    final List<String> blackList = new ArrayList<>();
    /** muted user -> end of the mute (ms since the epoch) */
    final Map<String, Long> mutes = new LinkedHashMap<>();

    EMChatRoom(String id, String owner) {
        this.id = id;
        this.owner = owner;
        this.subject = id;
    }

    /** A copy to hand out, with the member list only when asked for. */
    EMChatRoom copy(boolean withMembers) {
        EMChatRoom copy = new EMChatRoom(id, owner);
        copy.subject = subject;
        copy.description = description;
        if (withMembers) {
            copy.members.addAll(members);
        }
        copy.admins.addAll(admins);
        copy.blackList.addAll(blackList);
        copy.mutes.putAll(liveMutes());
        return copy;
    }

    /** The mutes that have not ended yet (ended ones are dropped). */
    Map<String, Long> liveMutes() {
        long now = System.currentTimeMillis();
        for (Iterator<Long> ends = mutes.values().iterator(); ends.hasNext(); ) {
            if (ends.next() <= now) {
                ends.remove();
            }
        }
        return mutes;
    }

    boolean managedBy(String user) {
        return owner.equals(user) || admins.contains(user);
    }

    public List<String> getMemberList() {
        return new ArrayList<>(members);
    }

    public Map<String, Long> getMuteList() {
        return new LinkedHashMap<>(mutes);
    }

    public List<String> getAdminList() {
        return new ArrayList<>(admins);
    }

    public List<String> getBlackList() {
        return new ArrayList<>(blackList);
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }
}
