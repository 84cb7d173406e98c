/*
 * Carries an image message to a group as a file uri, with the group id, the sender and optional
 * extra data, gathered through a chained Builder.
 */
package com.obronix.common.newimcomponent.api.model.request;

import com.obronix.common.baselibcomponent.model.UserInfoEntity;

/**
 * An image message to a group: the image file's uri.
 */
public class NWSendGroupImageMsgRequest {

    public String fileUri;
    public long targetId;
    public UserInfoEntity senderInfo;
    public Object extra;

    public static class Builder {

        /**
         * The request is built in place, and build() returns this object itself. A targetId never
         * set goes out as 0, and a missing fileUri stays null.
         */
        private final NWSendGroupImageMsgRequest request = new NWSendGroupImageMsgRequest();

        public Builder fileUri(String fileUri) {
            request.fileUri = fileUri;
            return this;
        }

        public Builder targetId(long targetId) {
            request.targetId = targetId;
            return this;
        }

        /**
         * Replaces any earlier sender with a new entity.
         */
        public Builder senderInfo(long uid, String nick, String portrait) {
            request.senderInfo = new UserInfoEntity(uid, nick, portrait);
            return this;
        }

        public Builder extra(Object extra) {
            request.extra = extra;
            return this;
        }

        public NWSendGroupImageMsgRequest build() {
            return request;
        }
    }
}
