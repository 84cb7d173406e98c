/*
 * Gift message payload built on BaseMessageContent. It holds a string for the 2x icon and a list
 * of CBean entries, each pairing a cl string with a msg string, in public fields with plain
 * getters and setters.
 */
package com.melvabex.imbizcomponent.messagecontent;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.obronix.common.newimcomponent.net.model.BaseMessageContent;

import java.util.List;

public class GiftContent extends BaseMessageContent {

    public String gift_icon_2x;
    /**
     * Null until it is set; getC returns this same list object rather than a copy.
     */
    public List<CBean> c;

    public String getGift_icon_2x() {
        return gift_icon_2x;
    }

    public void setGift_icon_2x(String gift_icon_2x) {
        this.gift_icon_2x = gift_icon_2x;
    }

    public List<CBean> getC() {
        return c;
    }

    public void setC(List<CBean> c) {
        this.c = c;
    }

    public static class CBean implements ProguardKeep {

        public String cl;
        public String msg;


        public String getCl() {
            return cl;
        }

        public void setCl(String cl) {
            this.cl = cl;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

    }
}
