package com.melvabex.gscommoncomponent.setting.entity;

/**
 * A user on the black list.
 */
public class BlackListItemEntity {

    public long uid;

    public String nick;

    public String portrait;
}
