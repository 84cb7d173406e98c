package com.melvabex.imbizcomponent.entity;

/**
 * One contact of the user (a friend), as the server's contact list and user search give it.
 * {@link #key} is the letter group the contact is listed under; the contacts screen fills it from
 * the group.
 */
public class ContactProfileEntity {
    public long uid;
    public String nick;
    public String portrait;
    public String key;
}
