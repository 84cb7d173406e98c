/*
 * Data holder for a game invitation with public fields and plain getter/setter pairs, implementing
 * the ProguardKeep marker interface.
 */
package com.melvabex.imbizcomponent.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ImGameInviteEntity implements ProguardKeep {

    public String invitation_id;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    public int status;
    public String content;
    public String schema;

    public String getInvitation_id() {
        return invitation_id;
    }

    public void setInvitation_id(String invitation_id) {
        this.invitation_id = invitation_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The accessors are named Scheme but read and write the field schema, so code that matches by
     * field name sees schema.
     */
    public String getScheme() {
        return schema;
    }

    public void setScheme(String scheme) {
        this.schema = scheme;
    }
}
