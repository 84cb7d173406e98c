/*
 * Public message entity with sender and receiver profiles (FromBean, ToBean), privilege info and
 * raw content fields, plus nested types that other entities borrow. GiftMessageEntity and
 * PropMessageEntity reuse FromBean and PrivilegeInfoBean.CurrentInfoBean, and
 * HistoryMessageEntity.BdBean holds a list of this class. Changing these fields therefore ripples
 * into those entities. Every method only reads or writes one field, and nothing is derived or
 * validated.
 */
package com.melvabex.gscommoncomponent.connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class PubMessageEntity extends BaseVoiceMessageEntity implements ProguardKeep {

    /**
     * Primitive int, so it reads 0 when never set. FromBean.uid, by contrast, is a boxed Long that
     * reads null.
     */
    public int at_uid;
    /**
     * Plain int with no range check; it defaults to 0.
     */
    public int c_tp;
    public String c;

    public FromBean from;

    public PrivilegeInfoBean privilege_info;

    public ToBean to;
    /**
     * GExtBean declares no fields, so this reference carries no data beyond being null or not.
     */
    public GExtBean g_ext;

    public String glc;

    /**
     * Getters return the field itself. For object fields that is the shared reference, so edits
     * made through it change this entity.
     */
    public int getAt_uid() {
        return at_uid;
    }

    public String getC() {
        return c;
    }

    public int getC_tp() {
        return c_tp;
    }

    public FromBean getFrom() {
        return from;
    }

    public GExtBean getG_ext() {
        return g_ext;
    }

    public String getGlc() {
        return glc;
    }

    public PrivilegeInfoBean getPrivilege_info() {
        return privilege_info;
    }

    public ToBean getTo() {
        return to;
    }

    /**
     * Setter parameters use camelCase names but write the snake_case fields; for example,
     * setAt_uid(atUid) sets at_uid.
     */
    public void setAt_uid(final int atUid) {
        this.at_uid = atUid;
    }

    public void setC(final String c) {
        this.c = c;
    }

    public void setC_tp(final int cTp) {
        this.c_tp = cTp;
    }

    public void setFrom(final FromBean fromX) {
        this.from = fromX;
    }

    public void setG_ext(final GExtBean gExt) {
        this.g_ext = gExt;
    }

    public void setGlc(final String glc) {
        this.glc = glc;
    }

    public void setPrivilege_info(final PrivilegeInfoBean privilegeInfo) {
        this.privilege_info = privilegeInfo;
    }

    public void setTo(final ToBean toX) {
        this.to = toX;
    }

    /**
     * Declares no fields or methods of its own.
     */
    public static class GExtBean implements ProguardKeep {

    }

    /**
     * Wraps one CurrentInfoBean. The field is named charm_info while its accessors are
     * getCurrent_info and setCurrent_info, so code using the field name and code using the
     * accessors reach the same object.
     */
    public static class PrivilegeInfoBean implements ProguardKeep {

        public CurrentInfoBean charm_info;

        /**
         * Returns null when no charm info was set.
         */
        public CurrentInfoBean getCurrent_info() {
            return charm_info;
        }

        public void setCurrent_info(final CurrentInfoBean currentInfo) {
            this.charm_info = currentInfo;
        }

        /**
         * Level-and-experience record, used as charm info by GiftMessageEntity, PropMessageEntity
         * and HistoryMessageEntity.GreetInfoBean. All ints default to 0 and strings to null. No
         * relation among exp, min_exp and max_exp is checked here; for example, min_exp 100, exp
         * 50 and max_exp 100 are stored as given.
         */
        public static class CurrentInfoBean implements ProguardKeep {
            public int level;
            public int exp;
            public int min_exp;
            public int max_exp;
            public int detect_exp;
            public int min_detect_exp;
            /**
             * start_time and end_time are raw strings; nothing here parses them or checks their
             * format.
             */
            public String start_time;
            public String end_time;
            public String extra;
            public int detect_count;
            public String name;
            public String url;
            public String hall_url;
            public String hint;

            public int getDetect_count() {
                return detect_count;
            }

            public int getDetect_exp() {
                return detect_exp;
            }

            public String getEnd_time() {
                return end_time;
            }

            public int getExp() {
                return exp;
            }

            public String getExtra() {
                return extra;
            }

            public String getHall_url() {
                return hall_url;
            }

            public String getHint() {
                return hint;
            }

            public int getLevel() {
                return level;
            }

            public int getMax_exp() {
                return max_exp;
            }

            public int getMin_detect_exp() {
                return min_detect_exp;
            }

            public int getMin_exp() {
                return min_exp;
            }

            public String getName() {
                return name;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getUrl() {
                return url;
            }

            public void setDetect_count(final int detectCount) {
                this.detect_count = detectCount;
            }

            public void setDetect_exp(final int detectExp) {
                this.detect_exp = detectExp;
            }

            public void setEnd_time(final String endTime) {
                this.end_time = endTime;
            }

            public void setExp(final int exp) {
                this.exp = exp;
            }

            public void setExtra(final String extra) {
                this.extra = extra;
            }

            public void setHall_url(final String hallUrl) {
                this.hall_url = hallUrl;
            }

            public void setHint(final String hint) {
                this.hint = hint;
            }

            public void setLevel(final int level) {
                this.level = level;
            }

            public void setMax_exp(final int maxExp) {
                this.max_exp = maxExp;
            }

            public void setMin_detect_exp(final int minDetectExp) {
                this.min_detect_exp = minDetectExp;
            }

            public void setMin_exp(final int minExp) {
                this.min_exp = minExp;
            }

            public void setName(final String name) {
                this.name = name;
            }

            public void setStart_time(final String startTime) {
                this.start_time = startTime;
            }

            public void setUrl(final String url) {
                this.url = url;
            }
        }
    }

    /**
     * Receiver profile with the same fields as FromBean except uid. A receiver therefore cannot be
     * identified by id from this type alone.
     */
    public static class ToBean implements ProguardKeep {
        public int age;
        public String business;
        public int education;
        public int gender;
        public int height;
        public String hometown;
        public String nick;
        public String portrait;
        public String pre_address;
        public int weight;

        /**
         * ToBean accessors are plain field reads and writes with no validation.
         */
        public int getAge() {
            return age;
        }

        public String getBusiness() {
            return business;
        }

        public int getEducation() {
            return education;
        }

        public int getGender() {
            return gender;
        }

        public int getHeight() {
            return height;
        }

        public String getHometown() {
            return hometown;
        }

        public String getNick() {
            return nick;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getPre_address() {
            return pre_address;
        }

        public int getWeight() {
            return weight;
        }

        public void setAge(final int age) {
            this.age = age;
        }

        public void setBusiness(final String business) {
            this.business = business;
        }

        public void setEducation(final int education) {
            this.education = education;
        }

        public void setGender(final int gender) {
            this.gender = gender;
        }

        public void setHeight(final int height) {
            this.height = height;
        }

        public void setHometown(final String hometown) {
            this.hometown = hometown;
        }

        public void setNick(final String nick) {
            this.nick = nick;
        }

        public void setPortrait(final String portrait) {
            this.portrait = portrait;
        }

        public void setPre_address(final String preAddress) {
            this.pre_address = preAddress;
        }

        public void setWeight(final int weight) {
            this.weight = weight;
        }
    }

    /**
     * Sender profile, also the type of GiftMessageEntity's from and to_user. uid is a boxed Long:
     * getUid returns null when it is unset, and assigning that result to a long throws
     * NullPointerException.
     */
    public static class FromBean implements ProguardKeep {
        public int age;
        public String business;
        public int education;
        public int gender;
        /**
         * The int fields age, education, gender, height and weight default to 0, which cannot be
         * told apart from an explicit 0.
         */
        public int height;
        public String hometown;
        public String nick;
        public String portrait;
        public String pre_address;
        public Long uid;
        public int weight;

        public int getAge() {
            return age;
        }

        public String getBusiness() {
            return business;
        }

        public int getEducation() {
            return education;
        }

        public int getGender() {
            return gender;
        }

        public int getHeight() {
            return height;
        }

        public String getHometown() {
            return hometown;
        }

        public String getNick() {
            return nick;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getPre_address() {
            return pre_address;
        }

        public Long getUid() {
            return uid;
        }

        public int getWeight() {
            return weight;
        }

        public void setAge(final int age) {
            this.age = age;
        }

        public void setBusiness(final String business) {
            this.business = business;
        }

        public void setEducation(final int education) {
            this.education = education;
        }

        public void setGender(final int gender) {
            this.gender = gender;
        }

        public void setHeight(final int height) {
            this.height = height;
        }

        public void setHometown(final String hometown) {
            this.hometown = hometown;
        }

        public void setNick(final String nick) {
            this.nick = nick;
        }

        public void setPortrait(final String portrait) {
            this.portrait = portrait;
        }

        public void setPre_address(final String preAddress) {
            this.pre_address = preAddress;
        }

        /**
         * Accepts null, which returns uid to its unset state.
         */
        public void setUid(final Long uid) {
            this.uid = uid;
        }

        public void setWeight(final int weight) {
            this.weight = weight;
        }
    }
}
