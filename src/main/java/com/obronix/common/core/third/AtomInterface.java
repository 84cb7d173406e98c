/*
 * Abstracts the Atom SDK: initialise it, obtain a parameter builder, and set uid and session ids.
 */
package com.obronix.common.core.third;

import android.content.Context;

import app.atom.core.AtomSdk;

public interface AtomInterface {

     void init(Context context);

     AtomSdk.ParamsBuilder getAtomBuilder();

     void setUidSid(String uid, String sid);

}
