package com.obronix.common.newimcomponent.api.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * One message that came down the long link: its topic and its body.
 */
public interface ImLongConnectionListener {

    void onNewMsg(@NonNull String tp, @Nullable JSONObject bd);
}
