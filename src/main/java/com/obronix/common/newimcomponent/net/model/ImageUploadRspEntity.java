package com.obronix.common.newimcomponent.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to an image upload: where the image can be fetched.
 */
public class ImageUploadRspEntity {

    @SerializedName("url")
    public String url;
}
