/*
 * Prop message entity with the same shape as GiftMessageEntity for c, charm_info and resource,
 * whose types come from GiftMessageEntity and PubMessageEntity. It differs by using its own sender
 * and receiver type, PropFromBean, and by adding a PropDataBean payload. Every member only reads
 * or writes a field. PropDataBean and PropFromBean are inner, non-static classes, so creating one
 * needs an existing PropMessageEntity, as in outer.new PropFromBean().
 */
package com.melvabex.gscommoncomponent.connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class PropMessageEntity extends BaseVoiceMessageEntity implements ProguardKeep {

    /**
     * Same CBean element type as GiftMessageEntity.c.
     */
    public List<GiftMessageEntity.CBean> c;

    public PubMessageEntity.PrivilegeInfoBean.CurrentInfoBean charm_info;

    public PropDataBean data;

    public PropFromBean from;

    /**
     * Typed as GiftMessageEntity.GiftResBean, whose id is an int, not as the GiftResBean nested in
     * this class, whose id is a String.
     */
    public GiftMessageEntity.GiftResBean resource;

    public PropFromBean to_user;

    public List<GiftMessageEntity.CBean> getC() {
        return c;
    }

    public PubMessageEntity.PrivilegeInfoBean.CurrentInfoBean getCharm_info() {
        return charm_info;
    }

    public PropDataBean getData() {
        return data;
    }

    public PropFromBean getFrom() {
        return from;
    }

    public GiftMessageEntity.GiftResBean getResource() {
        return resource;
    }

    /**
     * getToUser and setToUser map onto the to_user field.
     */
    public PropFromBean getToUser() {
        return to_user;
    }

    public void setC(final List<GiftMessageEntity.CBean> c) {
        this.c = c;
    }

    public void setCharm_info(final PubMessageEntity.PrivilegeInfoBean.CurrentInfoBean charm_info) {
        this.charm_info = charm_info;
    }

    public void setData(final PropDataBean data) {
        this.data = data;
    }

    public void setFrom(final PropFromBean from) {
        this.from = from;
    }

    public void setResource(final GiftMessageEntity.GiftResBean resource) {
        this.resource = resource;
    }

    public void setToUser(final PropFromBean toUser) {
        to_user = toUser;
    }

    /**
     * Has the same field names as GiftMessageEntity.GiftResBean, except that id is a String here
     * instead of an int.
     */
    public static class GiftResBean implements ProguardKeep {
        public int animation_time;
        public int compress;
        public String id;
        public String name;
        public String path;
        public int preload;
        public String res_md5;
        public String res_url;
        public int type;
        public String version;
        public String chat_url;
        public String gift_url_2x;
        public String gift_url_3x;
        public String msg_url_2x;
        public String msg_url_3x;
    }

    /**
     * Boxed Integer fields stay null when absent, so callers must null-check before unboxing
     * interval, num or slot_id. Unboxing a null throws NullPointerException.
     */
    public class PropDataBean implements ProguardKeep {
        public String code;
        public Integer interval;
        public Integer num;
        public String pic;
        public Integer slot_id;

        public String getCode() {
            return code;
        }

        public Integer getInterval() {
            return interval;
        }

        public Integer getNum() {
            return num;
        }

        public String getPic() {
            return pic;
        }

        public Integer getSlot_id() {
            return slot_id;
        }

        public void setCode(final String code) {
            this.code = code;
        }

        public void setInterval(final Integer interval) {
            this.interval = interval;
        }

        public void setNum(final Integer num) {
            this.num = num;
        }

        public void setPic(final String pic) {
            this.pic = pic;
        }

        public void setSlot_id(final Integer slot_id) {
            this.slot_id = slot_id;
        }
    }

    /**
     * Smaller than PubMessageEntity.FromBean: only nick, portrait and a boxed Long uid, which is
     * null until set.
     */
    public class PropFromBean implements ProguardKeep {
        public String nick;
        public String portrait;
        public Long uid;

        public String getNick() {
            return nick;
        }

        public String getPortrait() {
            return portrait;
        }

        public Long getUid() {
            return uid;
        }

        public void setNick(final String nick) {
            this.nick = nick;
        }

        public void setPortrait(final String portrait) {
            this.portrait = portrait;
        }

        public void setUid(final Long uid) {
            this.uid = uid;
        }
    }
}
