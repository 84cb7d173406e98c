/*
 * History message entity that gathers announcement text, a BdBean of public messages, a game
 * record, greeting info and a notice into one object. Each nested bean is a passive holder of
 * public fields plus getters and setters. The tree is built only by assigning fields, and nothing
 * is computed or validated. GameRecordBeanX and GreetInfoBean are also the field types of
 * FleetRecordMessageEntity, so changing them affects both entities.
 */
package com.melvabex.gscommoncomponent.connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class HistoryMessageEntity extends BaseVoiceMessageEntity implements ProguardKeep {

    public String announcement;

    /**
     * Holds a BdBean whose only field is a list of PubMessageEntity, so the public messages are
     * reached as bd.pubs.
     */
    public BdBean bd;

    /**
     * This is a separate type from the nested UserListBean.GameRecordBean despite the similar
     * name. This one holds the game info plus the per-user list.
     */
    public GameRecordBeanX game_record;

    /**
     * Also the type of FleetRecordMessageEntity.greet_info.
     */
    public GreetInfoBean greet_info;
    /**
     * Wraps a single msg string; see NoticeBean.
     */
    public NoticeBean notice;

    public String getAnnouncement() {
        return announcement;
    }

    public BdBean getBd() {
        return bd;
    }

    /**
     * Returns the stored object itself, so changes made through it alter this entity.
     */
    public GameRecordBeanX getGame_record() {
        return game_record;
    }

    public GreetInfoBean getGreet_info() {
        return greet_info;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    /**
     * Setters store the reference they are given, null included, without copying or checking it.
     */
    public void setAnnouncement(final String announcement) {
        this.announcement = announcement;
    }

    public void setBd(final BdBean bd) {
        this.bd = bd;
    }

    public void setGame_record(final GameRecordBeanX game_record) {
        this.game_record = game_record;
    }

    public void setGreet_info(final GreetInfoBean greet_info) {
        this.greet_info = greet_info;
    }

    public void setNotice(final NoticeBean notice) {
        this.notice = notice;
    }

    /**
     * Holds one msg string. The field is public, so callers can bypass the accessors.
     */
    public static class NoticeBean implements ProguardKeep {
        public String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * The list is kept by reference. setPubs stores the caller's list, so later changes to that
     * list show here, and getPubs returns that same list object.
     */
    public static class BdBean implements ProguardKeep {
        public List<PubMessageEntity> pubs;

        public List<PubMessageEntity> getPubs() {
            return pubs;
        }

        public void setPubs(final List<PubMessageEntity> pubs) {
            this.pubs = pubs;
        }
    }

    /**
     * Game result: one GameInfoBean for the game plus one UserListBean per listed user. Either
     * field stays null when not assigned, so readers must check user_list before iterating it.
     */
    public static class GameRecordBeanX implements ProguardKeep {

        public GameInfoBean game_info;

        public List<UserListBean> user_list;

        public GameInfoBean getGame_info() {
            return game_info;
        }

        /**
         * Returns the stored list, not a copy.
         */
        public List<UserListBean> getUser_list() {
            return user_list;
        }

        public void setGame_info(final GameInfoBean game_info) {
            this.game_info = game_info;
        }

        public void setUser_list(final List<UserListBean> user_list) {
            this.user_list = user_list;
        }

        /**
         * Game description. game_mode and game_type are ints that read 0 when absent, while
         * game_mode_text, game_name and game_icon read null.
         */
        public static class GameInfoBean implements ProguardKeep {
            public String game_icon;
            public int game_mode;
            public String game_mode_text;
            public String game_name;
            public int game_type;

            public String getGame_icon() {
                return game_icon;
            }

            public int getGame_mode() {
                return game_mode;
            }

            public String getGame_mode_text() {
                return game_mode_text;
            }

            public String getGame_name() {
                return game_name;
            }

            public int getGame_type() {
                return game_type;
            }

            public void setGame_icon(final String game_icon) {
                this.game_icon = game_icon;
            }

            public void setGame_mode(final int game_mode) {
                this.game_mode = game_mode;
            }

            public void setGame_mode_text(final String game_mode_text) {
                this.game_mode_text = game_mode_text;
            }

            public void setGame_name(final String game_name) {
                this.game_name = game_name;
            }

            public void setGame_type(final int game_type) {
                this.game_type = game_type;
            }
        }

        /**
         * One user's entry: a GameRecordBean for this game, a friend flag, an int location, a
         * relation string and a UserInfoBean profile.
         */
        public static class UserListBean implements ProguardKeep {
            public GameRecordBean game_record;
            /**
             * The boolean getter for this flag is named getIs_friend, not in the is-prefix form
             * used by GameRecordBean's isIs_leave and isWin.
             */
            public boolean is_friend;
            /**
             * Primitive int, so it reads 0 when never set, which cannot be told apart from an
             * explicit 0.
             */
            public int location;
            public String relation;
            public UserInfoBean user_info;

            public GameRecordBean getGame_record() {
                return game_record;
            }

            public boolean getIs_friend() {
                return is_friend;
            }

            public int getLocation() {
                return location;
            }

            public String getRelation() {
                return relation;
            }

            public UserInfoBean getUser_info() {
                return user_info;
            }

            public void setGame_record(final GameRecordBean game_record) {
                this.game_record = game_record;
            }

            public void setIs_friend(final boolean is_friend) {
                this.is_friend = is_friend;
            }

            public void setLocation(final int location) {
                this.location = location;
            }

            public void setRelation(final String relation) {
                this.relation = relation;
            }

            public void setUser_info(final UserInfoBean user_info) {
                this.user_info = user_info;
            }

            /**
             * Two per-user flags for this game, each false unless set. Their accessors use the
             * is-prefix form isIs_leave and isWin.
             */
            public static class GameRecordBean implements ProguardKeep {

                public boolean is_leave;
                public boolean win;

                public boolean isIs_leave() {
                    return is_leave;
                }

                public boolean isWin() {
                    return win;
                }

                public void setIs_leave(final boolean is_leave) {
                    this.is_leave = is_leave;
                }

                public void setWin(final boolean win) {
                    this.win = win;
                }
            }

            /**
             * Minimal profile holding nick, portrait, portrait frame and a primitive long uid. The
             * uid reads 0 when never set, never null.
             */
            public static class UserInfoBean implements ProguardKeep {
                public String nick;
                public String portrait;
                public String portrait_frame;
                public long uid;

                public String getNick() {
                    return nick;
                }

                public String getPortrait() {
                    return portrait;
                }

                public String getPortrait_frame() {
                    return portrait_frame;
                }

                /**
                 * Returns the primitive value, so it cannot be null.
                 */
                public long getUid() {
                    return uid;
                }

                public void setNick(final String nick) {
                    this.nick = nick;
                }

                public void setPortrait(final String portrait) {
                    this.portrait = portrait;
                }

                public void setPortrait_frame(String portrait_frame) {
                    this.portrait_frame = portrait_frame;
                }

                public void setUid(final long uid) {
                    this.uid = uid;
                }
            }
        }
    }

    /**
     * Greeting data: message text, the owner's charm info (PubMessageEntity's CurrentInfoBean
     * type) and the owner's full profile.
     */
    public static class GreetInfoBean implements ProguardKeep {
        public String msg;
        public PubMessageEntity.PrivilegeInfoBean.CurrentInfoBean owner_charm;
        public OwnerProfileBean owner_profile;

        public String getMsg() {
            return msg;
        }

        public PubMessageEntity.PrivilegeInfoBean.CurrentInfoBean getOwner_charm() {
            return owner_charm;
        }

        public OwnerProfileBean getOwner_profile() {
            return owner_profile;
        }

        public void setMsg(final String msg) {
            this.msg = msg;
        }

        public void setOwner_charm(final PubMessageEntity.PrivilegeInfoBean.CurrentInfoBean owner_charm) {
            this.owner_charm = owner_charm;
        }

        public void setOwner_profile(final OwnerProfileBean owner_profile) {
            this.owner_profile = owner_profile;
        }

        /**
         * Owner profile whose uid is a boxed Long, unlike UserInfoBean's primitive long. getUid
         * returns null when uid was never set, and unboxing that result into a long throws
         * NullPointerException.
         */
        public static class OwnerProfileBean implements ProguardKeep {

            /**
             * Int fields such as age, gender, identity, family_id and match_group default to 0,
             * and string fields to null. birthday and certified_birthday are kept as raw strings
             * with no parsing or format check.
             */
            public int age;
            public String big_portrait;
            public String birthday;
            public String certified_birthday;
            public int family_id;
            public int gender;
            public int identity;
            public String location;
            public int match_group;
            public String nick;
            public String phone;
            public String portrait;
            public String portrait_frame;
            public String sign;
            public Long uid;

            public int getAge() {
                return age;
            }

            public String getBig_portrait() {
                return big_portrait;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getCertified_birthday() {
                return certified_birthday;
            }

            public int getFamily_id() {
                return family_id;
            }

            public int getGender() {
                return gender;
            }

            public int getIdentity() {
                return identity;
            }

            public String getLocation() {
                return location;
            }

            public int getMatch_group() {
                return match_group;
            }

            public String getNick() {
                return nick;
            }

            public String getPhone() {
                return phone;
            }

            public String getPortrait() {
                return portrait;
            }

            public String getPortrait_frame() {
                return portrait_frame;
            }

            public String getSign() {
                return sign;
            }

            public Long getUid() {
                return uid;
            }

            public void setAge(final int age) {
                this.age = age;
            }

            public void setBig_portrait(final String big_portrait) {
                this.big_portrait = big_portrait;
            }

            public void setBirthday(final String birthday) {
                this.birthday = birthday;
            }

            public void setCertified_birthday(final String certified_birthday) {
                this.certified_birthday = certified_birthday;
            }

            public void setFamily_id(final int family_id) {
                this.family_id = family_id;
            }

            public void setGender(final int gender) {
                this.gender = gender;
            }

            public void setIdentity(final int identity) {
                this.identity = identity;
            }

            public void setLocation(final String location) {
                this.location = location;
            }

            public void setMatch_group(final int match_group) {
                this.match_group = match_group;
            }

            public void setNick(final String nick) {
                this.nick = nick;
            }

            public void setPhone(final String phone) {
                this.phone = phone;
            }

            public void setPortrait(final String portrait) {
                this.portrait = portrait;
            }

            public void setPortrait_frame(String portrait_frame) {
                this.portrait_frame = portrait_frame;
            }

            public void setSign(final String sign) {
                this.sign = sign;
            }

            /**
             * Accepts null, which puts uid back in its unset state.
             */
            public void setUid(final Long uid) {
                this.uid = uid;
            }
        }
    }
}
