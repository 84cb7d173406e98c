package com.melvabex.imbizcomponent.entity;

import java.util.ArrayList;

/**
 * The contacts listed under one letter ({@link #key}) of the contacts screen's side bar.
 */
public class ContactGroupEntity {
    public String key;
    public ArrayList<ContactProfileEntity> friends = new ArrayList<>();
}
