package com.melvabex.gscommoncomponent.api.useraction;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a report on a user.
 */
public class PelneFenReportEntity {

    @SerializedName("target_id")
    public long targetId;
}
