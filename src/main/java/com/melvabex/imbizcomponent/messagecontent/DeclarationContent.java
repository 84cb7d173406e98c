/*
 * Carries a message payload of body text, an image address and an optional button, each held in a
 * public field with plain getters and setters. No logic runs here; callers fill and read the
 * fields directly or through the accessors.
 */
package com.melvabex.imbizcomponent.messagecontent;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.obronix.common.newimcomponent.net.model.BaseMessageContent;

public class DeclarationContent extends BaseMessageContent {
    /**
     * 正文内容
     */
    public String sub_text;
    /**
     * 图片地址
     */
    public String thumb;
    /**
     * 按钮信息
     */
    public BtnBean btn;

    public String getSub_text() {
        return sub_text;
    }

    public String getThumb() {
        return thumb;
    }

    /**
     * Returns null until a button is set, since no default is created.
     */
    public BtnBean getBtn() {
        return btn;
    }

    public void setSub_text(String sub_text) {
        this.sub_text = sub_text;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setBtn(BtnBean btn) {
        this.btn = btn;
    }

    /**
     * Pairs the button label txt with a schema string, both stored unchecked.
     */
    public static class BtnBean implements ProguardKeep {
        public String txt;
        public String schema;

        public String getTxt() {
            return txt;
        }

        public String getSchema() {
            return schema;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }
    }
}
