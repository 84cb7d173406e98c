/*
 * Carries an image message to one user as a file uri, with the receiver's and sender's details and
 * optional extra data, gathered through a chained Builder.
 */
package com.obronix.common.newimcomponent.api.model.request;

import com.obronix.common.baselibcomponent.model.UserInfoEntity;

/**
 * An image message to one user: the image file's uri.
 */
public class NWSendPrivateImageMsgRequest {

    public String fileUri;
    public UserInfoEntity receiverInfo;
    public UserInfoEntity senderInfo;
    public Object extra;

    public static class Builder {

        /**
         * Every setter writes straight into this instance, and build() returns it as it is, so
         * fields never set remain null.
         */
        private final NWSendPrivateImageMsgRequest request = new NWSendPrivateImageMsgRequest();

        public Builder fileUri(String fileUri) {
            request.fileUri = fileUri;
            return this;
        }

        /**
         * Each call builds a new entity and replaces any earlier receiver.
         */
        public Builder receiverInfo(long uid, String nick, String portrait) {
            request.receiverInfo = new UserInfoEntity(uid, nick, portrait);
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

        public NWSendPrivateImageMsgRequest build() {
            return request;
        }
    }
}
