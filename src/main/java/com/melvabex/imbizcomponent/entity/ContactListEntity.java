package com.melvabex.imbizcomponent.entity;

import java.util.ArrayList;

/**
 * The server's answer for the contacts: the friends in letter groups with their count and the
 * most friends a user may have, or, for a search, the one user found ({@link #profile}).
 */
public class ContactListEntity {
    public int total;
    public int friend_max_num;
    public ArrayList<ContactGroupEntity> friends = new ArrayList<>();
    public ContactProfileEntity profile;
}
