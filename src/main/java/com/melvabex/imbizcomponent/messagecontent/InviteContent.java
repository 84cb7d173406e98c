/*
 * Invite message payload built on BaseMessageContent. It holds a thumb string and a nested BtnBean
 * with a scheme string and a txt string, all in public fields with plain getters and setters.
 */
package com.melvabex.imbizcomponent.messagecontent;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.obronix.common.newimcomponent.net.model.BaseMessageContent;

public class InviteContent extends BaseMessageContent {

    /**
     * Null until it is set, so callers of getBtn must check it before reading scheme or txt.
     */
    public BtnBean btn;
    public String thumb;

    public BtnBean getBtn() {
        return btn;
    }

    public void setBtn(BtnBean btn) {
        this.btn = btn;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public static class BtnBean implements ProguardKeep {
        public String scheme;
        public String txt;

        public String getScheme() {
            return scheme;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }
}
