/*
 * Carries a custom-typed message body to a group, with its numeric content type, the group id, the
 * sender and optional extra data. The Builder fills these fields step by step.
 */
package com.obronix.common.newimcomponent.api.model.request;

import com.obronix.common.baselibcomponent.model.UserInfoEntity;
import com.obronix.common.newimcomponent.net.model.BaseMessageContent;

/**
 * A message of a custom content type to a group.
 */
public class NWSendGroupCustomMsgRequest<C extends BaseMessageContent> {

    public C content;
    /**
     * The caller sets this separately from the class of content, and nothing here checks that the
     * two agree.
     */
    public int contentType;
    public long targetId;
    public UserInfoEntity senderInfo;
    public Object extra;

    public static class Builder<C extends BaseMessageContent> {

        /**
         * build() returns this single object, not a copy. A targetId or contentType never set
         * stays 0, unset references stay null, and setters used after build() change the returned
         * request.
         */
        private final NWSendGroupCustomMsgRequest<C> request = new NWSendGroupCustomMsgRequest<>();

        public Builder<C> content(C content) {
            request.content = content;
            return this;
        }

        public Builder<C> contentType(int contentType) {
            request.contentType = contentType;
            return this;
        }

        public Builder<C> targetId(long targetId) {
            request.targetId = targetId;
            return this;
        }

        public Builder<C> senderInfo(long uid, String nick, String portrait) {
            request.senderInfo = new UserInfoEntity(uid, nick, portrait);
            return this;
        }

        public Builder<C> extra(Object extra) {
            request.extra = extra;
            return this;
        }

        public NWSendGroupCustomMsgRequest<C> build() {
            return request;
        }
    }
}
