/*
 * Carries a text message to one user, with the receiver's and sender's details and optional extra
 * data, filled in through a chained Builder.
 */
package com.obronix.common.newimcomponent.api.model.request;

import com.obronix.common.baselibcomponent.model.UserInfoEntity;

/**
 * A text message to one user.
 */
public class NWSendPrivateTextMsgRequest {

    public String content;
    public UserInfoEntity receiverInfo;
    public UserInfoEntity senderInfo;
    public Object extra;

    public static class Builder {

        /**
         * build() gives back this same object each time, so a Builder reused after build() changes
         * the request already returned.
         */
        private final NWSendPrivateTextMsgRequest request = new NWSendPrivateTextMsgRequest();

        public Builder content(String content) {
            request.content = content;
            return this;
        }

        public Builder receiverInfo(long uid, String nick, String portrait) {
            request.receiverInfo = new UserInfoEntity(uid, nick, portrait);
            return this;
        }

        /**
         * Calling this twice keeps only the last sender, as a new entity.
         */
        public Builder senderInfo(long uid, String nick, String portrait) {
            request.senderInfo = new UserInfoEntity(uid, nick, portrait);
            return this;
        }

        public Builder extra(Object extra) {
            request.extra = extra;
            return this;
        }

        public NWSendPrivateTextMsgRequest build() {
            return request;
        }
    }
}
