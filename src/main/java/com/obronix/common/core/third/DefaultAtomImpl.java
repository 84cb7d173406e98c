/*
 * Forwards every Atom call to the AtomSdk singleton. Each getAtomBuilder and setUidSid call starts
 * from a new builder.
 */
package com.obronix.common.core.third;

import android.content.Context;

import app.atom.core.AtomSdk;

public class DefaultAtomImpl implements AtomInterface {

    @Override
    public void init(Context context) {
        AtomSdk.getInstance().init(context);
    }

    @Override
    public AtomSdk.ParamsBuilder getAtomBuilder() {
        return AtomSdk.getInstance().newBuilder();
    }

    @Override
    public void setUidSid(String uid, String sid) {
        // String.valueOf leaves a String uid as it is, except that a null uid becomes the text
        // "null".
        AtomSdk.getInstance().newBuilder().setSessionIds(String.valueOf(uid), sid).apply2();
    }
}
