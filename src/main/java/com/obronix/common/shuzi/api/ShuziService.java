/*
 * Declares two identifier lookups that take a Context and a Callback; getSmid also returns a
 * String.
 */
package com.obronix.common.shuzi.api;

import android.content.Context;

public interface ShuziService {

    void getOaid(Context context, Callback callback);

    String getSmid(Context context, Callback callback);

}
