/*
 * Extra data for a conversation, used as NWConversationEntity's type parameter by
 * ConversationItemEntity. It holds a relation tag, a user status, button text and a schema string,
 * each as a public field with a plain getter and setter, and @Keep protects the class from
 * shrinking.
 */
package com.melvabex.imbizcomponent.entity;

import androidx.annotation.Keep;

@Keep
public  class MsgExtra {

    public String relation_tag;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    public int user_status;
    public String button_text;
    public String schema;

    public String getRelation_tag() {
        return relation_tag;
    }

    public void setRelation_tag(String relation_tag) {
        this.relation_tag = relation_tag;
    }

    public int getUser_status() {
        return user_status;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
