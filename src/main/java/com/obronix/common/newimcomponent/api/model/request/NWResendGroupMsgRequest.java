/*
 * Holds a stored message to send to a group again, with the sender's details and optional extra
 * data, filled in through a chained Builder.
 */
package com.obronix.common.newimcomponent.api.model.request;

import com.obronix.common.baselibcomponent.model.UserInfoEntity;
import com.obronix.common.newimcomponent.api.model.NWChatMessageEntity;

/**
 * Sends a stored message to a group again.
 */
public class NWResendGroupMsgRequest<T extends NWChatMessageEntity<?>> {

    public T msgEntity;
    public UserInfoEntity senderInfo;
    public Object extra;

    /**
     * Each Builder owns one request from its creation, and build() hands back that same object.
     * Setters called after build() therefore still change it, and fields never set stay null.
     */
    public static class Builder<T extends NWChatMessageEntity<?>> {

        private final NWResendGroupMsgRequest<T> request = new NWResendGroupMsgRequest<>();

        public Builder<T> msgEntity(T msgEntity) {
            request.msgEntity = msgEntity;
            return this;
        }

        public Builder<T> senderInfo(long uid, String nick, String portrait) {
            request.senderInfo = new UserInfoEntity(uid, nick, portrait);
            return this;
        }

        public Builder<T> extra(Object extra) {
            request.extra = extra;
            return this;
        }

        public NWResendGroupMsgRequest<T> build() {
            return request;
        }
    }
}
