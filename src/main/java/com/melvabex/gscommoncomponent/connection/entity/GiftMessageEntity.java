/*
 * Gift message entity, a plain data holder. Its public fields and matching accessors describe the
 * sender, the receiver, charm info, a list of CBean entries and the gift resource. It borrows the
 * sender, receiver and charm types from PubMessageEntity. It also defines two nested beans, CBean
 * and GiftResBean, and PropMessageEntity reuses both. No method does more than read or write one
 * field, so there is no shared state and no required call order.
 */
package com.melvabex.gscommoncomponent.connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class GiftMessageEntity extends BaseVoiceMessageEntity implements ProguardKeep {
    public List<CBean> c;

    public PubMessageEntity.PrivilegeInfoBean.CurrentInfoBean charm_info;

    public PubMessageEntity.FromBean from;

    public String gift_icon_2x;

    public GiftResBean resource;

    public PubMessageEntity.FromBean to_user;

    /**
     * This is the only constructor, so every instance starts with to_user set from the argument,
     * stored even if null. All other fields stay null until assigned.
     */
    public GiftMessageEntity(final PubMessageEntity.FromBean toUser) {
        this.to_user = toUser;
    }

    public List<CBean> getC() {
        return c;
    }

    public PubMessageEntity.PrivilegeInfoBean.CurrentInfoBean getCharm_info() {
        return charm_info;
    }

    public PubMessageEntity.FromBean getFrom() {
        return from;
    }

    public String getGift_icon_2x() {
        return gift_icon_2x;
    }

    public GiftResBean getResource() {
        return resource;
    }

    /**
     * The accessor names drop the underscore: getToUser and setToUser read and write the to_user
     * field.
     */
    public PubMessageEntity.FromBean getToUser() {
        return to_user;
    }

    public void setC(final List<CBean> c) {
        this.c = c;
    }

    public void setCharm_info(final PubMessageEntity.PrivilegeInfoBean.CurrentInfoBean charmInfo) {
        this.charm_info = charmInfo;
    }

    public void setFrom(final PubMessageEntity.FromBean from) {
        this.from = from;
    }

    public void setGift_icon_2x(final String gift_icon_2x) {
        this.gift_icon_2x = gift_icon_2x;
    }

    public void setResource(final GiftResBean resource) {
        this.resource = resource;
    }

    public void setToUser(final PubMessageEntity.FromBean toUser) {
        to_user = toUser;
    }

    /**
     * Element type of the list c. It has four public fields with plain accessors, and type
     * defaults to 0 when never set.
     */
    public static class CBean implements ProguardKeep {
        public String cl;
        public String img;
        public String msg;
        public int type;

        public String getCl() {
            return cl;
        }

        public String getImg() {
            return img;
        }

        public String getMsg() {
            return msg;
        }

        public int getType() {
            return type;
        }

        public void setCl(final String cl) {
            this.cl = cl;
        }

        public void setImg(final String img) {
            this.img = img;
        }

        public void setMsg(final String msg) {
            this.msg = msg;
        }

        public void setType(final int type) {
            this.type = type;
        }
    }

    /**
     * Resource description with public fields only and no accessors. Numeric fields default to 0
     * and strings to null. PropMessageEntity also holds this type in its resource field.
     */
    public static class GiftResBean implements ProguardKeep {
        public int animation_time;

        public int compress;
        public String chat_url;
        public String gift_url_2x;
        public String gift_url_3x;
        public int id;
        public String msg_url_2x;
        public String msg_url_3x;
        public String name;
        public String path;
        public int preload;
        public String res_md5;
        public String res_url;
        public int type;
        public String version;
    }
}
