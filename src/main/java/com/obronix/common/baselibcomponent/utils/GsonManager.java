package com.obronix.common.baselibcomponent.utils;

import com.google.gson.Gson;

/**
 * The one Gson of the common SDK.
 */
public class GsonManager {

    private static final Gson gson = new Gson();

    public static Gson getInstance() {
        return gson;
    }
}
