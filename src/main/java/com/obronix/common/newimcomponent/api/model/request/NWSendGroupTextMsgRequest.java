/*
 * Carries a text message to a group, with the text, the group id, the sender and optional extra
 * data, collected by a chained Builder.
 */
package com.obronix.common.newimcomponent.api.model.request;

import com.obronix.common.baselibcomponent.model.UserInfoEntity;

/**
 * A text message to a group.
 */
public class NWSendGroupTextMsgRequest {

    public String content;
    public long targetId;
    public UserInfoEntity senderInfo;
    public Object extra;

    public static class Builder {

        /**
         * The Builder changes this one instance, and build() returns it as it is. Reusing a
         * Builder after build() alters requests already handed out.
         */
        private final NWSendGroupTextMsgRequest request = new NWSendGroupTextMsgRequest();

        public Builder content(String content) {
            request.content = content;
            return this;
        }

        /**
         * Without this call the target stays 0.
         */
        public Builder targetId(long targetId) {
            request.targetId = targetId;
            return this;
        }

        public Builder senderInfo(long uid, String nick, String portrait) {
            request.senderInfo = new UserInfoEntity(uid, nick, portrait);
            return this;
        }

        public Builder extra(Object extra) {
            request.extra = extra;
            return this;
        }

        public NWSendGroupTextMsgRequest build() {
            return request;
        }
    }
}
