/*
 * Data model for one group message. The top-level holder pairs a GroupInfoBean describing the
 * group with a MsgBean describing the message, and MsgBean nests a ContentBean and an empty
 * ExtraBean. Every class exposes public fields alongside getters and setters that read and write
 * those same fields with no checks. Each class implements the ProguardKeep marker interface.
 * Fields and accessors share the same state, so either can be used.
 */
package com.melvabex.imbizcomponent.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ImGroupMessageEntity implements ProguardKeep {

    /**
     * Both stay null until set, so reads of the nested beans need a null check.
     */
    public GroupInfoBean group_info;
    public MsgBean msg;

    public GroupInfoBean getGroup_info() {
        return group_info;
    }

    public void setGroup_info(GroupInfoBean group_info) {
        this.group_info = group_info;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    /**
     * Describes the group itself; an instance carries no link back to the message it belongs to.
     */
    public static class GroupInfoBean implements ProguardKeep {

        /**
         * Boxed Long, so it may be null, unlike the int fields, which default to 0; unboxing a
         * null from getGroup_id into a long throws NullPointerException.
         */
        public Long group_id;
        public String group_name;
        public String portrait;
        /**
         * Primitive int, so an absent value and 0 cannot be told apart.
         */
        public int status;
        /**
         * Held as a String here, while MsgBean.create_time is a long, so comparing the two needs a
         * conversion.
         */
        public String create_time;
        public int owner;

        public Long getGroup_id() {
            return group_id;
        }

        public void setGroup_id(Long group_id) {
            this.group_id = group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getOwner() {
            return owner;
        }

        public void setOwner(int owner) {
            this.owner = owner;
        }
    }

    /**
     * One message record: ids and counters, timestamps, nested content and extra beans, and an
     * untyped user payload.
     */
    public static class MsgBean implements ProguardKeep {

        /**
         * msg_id, version_id, create_time and update_time are long, while the sender, receiver,
         * target, peer and sequence ids below are int.
         */
        public long msg_id;
        public int sender;
        public int receiver;
        public int target_id;
        public int peer_id;
        public int type;
        public int seq_id;
        public int conversation_type;
        public int without_sender;
        public int without_recipient;
        public long version_id;
        public long create_time;
        public long update_time;
        /**
         * Nested beans stay null unless set, so getContent().getContent() throws when content was
         * never filled.
         */
        public ContentBean content;
        public ExtraBean extra;
        /**
         * Declared as Object, so callers must check the runtime type before casting.
         */
        public Object user_info;
        public String api_ver;
        /**
         * Primitive int, so it defaults to 0 when absent.
         */
        public int all_unread_count;
        public int msg_type;

        public long getMsg_id() {
            return msg_id;
        }

        public void setMsg_id(long msg_id) {
            this.msg_id = msg_id;
        }

        public int getSender() {
            return sender;
        }

        public void setSender(int sender) {
            this.sender = sender;
        }

        public int getReceiver() {
            return receiver;
        }

        public void setReceiver(int receiver) {
            this.receiver = receiver;
        }

        public int getTarget_id() {
            return target_id;
        }

        public void setTarget_id(int target_id) {
            this.target_id = target_id;
        }

        public int getPeer_id() {
            return peer_id;
        }

        public void setPeer_id(int peer_id) {
            this.peer_id = peer_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSeq_id() {
            return seq_id;
        }

        public void setSeq_id(int seq_id) {
            this.seq_id = seq_id;
        }

        public int getConversation_type() {
            return conversation_type;
        }

        public void setConversation_type(int conversation_type) {
            this.conversation_type = conversation_type;
        }

        public int getWithout_sender() {
            return without_sender;
        }

        public void setWithout_sender(int without_sender) {
            this.without_sender = without_sender;
        }

        public int getWithout_recipient() {
            return without_recipient;
        }

        public void setWithout_recipient(int without_recipient) {
            this.without_recipient = without_recipient;
        }

        public long getVersion_id() {
            return version_id;
        }

        public void setVersion_id(long version_id) {
            this.version_id = version_id;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public ExtraBean getExtra() {
            return extra;
        }

        public void setExtra(ExtraBean extra) {
            this.extra = extra;
        }

        public Object getUser_info() {
            return user_info;
        }

        public void setUser_info(Object user_info) {
            this.user_info = user_info;
        }

        public String getApi_ver() {
            return api_ver;
        }

        public void setApi_ver(String api_ver) {
            this.api_ver = api_ver;
        }

        public int getAll_unread_count() {
            return all_unread_count;
        }

        public void setAll_unread_count(int all_unread_count) {
            this.all_unread_count = all_unread_count;
        }

        public int getMsg_type() {
            return msg_type;
        }

        public void setMsg_type(int msg_type) {
            this.msg_type = msg_type;
        }



        /**
         * Message body: a text string and a boxed user id. Field declarations sit between the
         * accessors, which Java allows in any order.
         */
        public static class ContentBean implements ProguardKeep {
            public String getContent() {
                return content;
            }

            public String content;

            public void setContent(String content) {
                this.content = content;
            }

            public void setUid(Long uid) {
                this.uid = uid;
            }

            /**
             * Boxed Long, so it may be null; unboxing it into a long throws NullPointerException.
             */
            public Long uid;

              public Long getUid() {
                return uid;
            }
        }

        /**
         * Declares no members, so an instance holds no data and only signals whether extra was
         * set.
         */
        public static class ExtraBean implements ProguardKeep {
        }
    }
}
