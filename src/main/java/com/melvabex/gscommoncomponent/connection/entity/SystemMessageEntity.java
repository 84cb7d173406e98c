/*
 * System message entity with a single public string field c, readable directly or through getC and
 * setC.
 */
package com.melvabex.gscommoncomponent.connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class SystemMessageEntity extends BaseVoiceMessageEntity implements ProguardKeep {
    public String c;

    public String getC() {
        return c;
    }

    public void setC(final String c) {
        this.c = c;
    }
}
