package com.obronix.common.newimcomponent.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a message: for text the text, for an image its url. Custom types extend it.
 */
public class BaseMessageContent {

    @SerializedName("content")
    public String content;
}
