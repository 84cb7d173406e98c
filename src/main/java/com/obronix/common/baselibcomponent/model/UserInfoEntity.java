package com.obronix.common.baselibcomponent.model;

import com.google.gson.annotations.SerializedName;

/**
 * A user as a message carries it: id, nick name and portrait url.
 */
public class UserInfoEntity {

    @SerializedName("uid")
    public long uid;

    @SerializedName("nick")
    public String nick;

    @SerializedName("portrait")
    public String portrait;

    public UserInfoEntity() {
    }

    public UserInfoEntity(long uid, String nick, String portrait) {
        this.uid = uid;
        this.nick = nick;
        this.portrait = portrait;
    }
}
