package com.melvabex.gscommoncomponent.api.useraction;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to putting a user on (or taking a user off) the black list.
 */
public class GsChatPullBlackEntity {

    @SerializedName("target_id")
    public long targetId;
}
