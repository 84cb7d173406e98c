/*
 * Builds request parameters for group operations (create, join, quit, kick out, dismiss and list
 * members) and posts each through HttpWorkerWrapper.post with a RspNvwaDefault typed by the
 * caller's result class. Each method copies fields from its request object into a params class
 * extending NvwaExtraParamEntity, whose inherited extra field is filled from req.extra. The group
 * id travels as target_id in every call except creation. Only createGroup derives a value instead
 * of copying one: it builds request_id itself. No state is held between calls.
 */
package com.obronix.common.newimcomponent.net;

import android.text.TextUtils;

import com.obronix.common.network.api.HttpWorkerWrapper;
import com.obronix.common.network.api.NvwaExtraParamEntity;
import com.obronix.common.network.api.NvwaURLBuilder;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.newimcomponent.api.model.request.NWCreateGroupRequest;
import com.obronix.common.newimcomponent.api.model.request.NWDismissGroupRequest;
import com.obronix.common.newimcomponent.api.model.request.NWGetGroupMemberListRequest;
import com.obronix.common.newimcomponent.api.model.request.NWJoinGroupRequest;
import com.obronix.common.newimcomponent.api.model.request.NWKickoutGroupRequest;
import com.obronix.common.newimcomponent.api.model.request.NWQuitGroupRequest;
import com.obronix.common.newimcomponent.api.model.response.NWGroupInfoEntity;
import com.obronix.common.newimcomponent.api.model.response.NWRspDismissGroupEntity;
import com.obronix.common.newimcomponent.api.model.response.NWRspGroupMemberListEntity;
import com.obronix.common.newimcomponent.api.model.response.NWRspKickoutGroupEntity;
import com.obronix.common.newimcomponent.api.model.response.NWRspQuitGroupEntity;
import com.obronix.common.newimcomponent.api.model.response.NWRspjoinGroupEntity;

import lib.util.common.net.annotation.RequestAnnotations;
import app.im.util.IdGenerator;

import java.util.List;

import rx.Observable;

/**
 * 群聊网络接口
 */
public class GroupChatNetHelper {

    /**
     * 创建群聊
     */
    public static <T extends NWGroupInfoEntity<?>> Observable<RspNvwaDefault<T>> createGroup(
            NWCreateGroupRequest req,
            Class<T> resultClazz) {
        // req must not be null. Every method here reads its request fields without a check, so a
        // null request throws NullPointerException.
        CreateGroupChatParam param = new CreateGroupChatParam();
        param.member_ids = req.memberIds;
        param.name = req.groupName;
        param.portrait = req.portrait;
        // TextUtils.isEmpty treats null and "" alike, and in either case IdGenerator supplies the
        // id. Otherwise the current time in milliseconds is joined as text with the uid: a clock
        // reading of 123 and uid "abc" give "123abc".
        param.request_id = TextUtils.isEmpty(req.uid) ? IdGenerator.generateId() : System.currentTimeMillis() +
                req.uid;
        param.extra = req.extra;
        return HttpWorkerWrapper.post(param, new RspNvwaDefault<>(resultClazz), null, (byte) 0);
    }

    /**
     * 加入群聊
     */
    public static <T extends NWRspjoinGroupEntity<?>> Observable<RspNvwaDefault<T>>
    joinGroup(NWJoinGroupRequest req, Class<T> resultClazz) {
        // inviter is a list of ids copied as is, while the group id from req.groupId goes into
        // target_id.
        JoinGroupChatParam param = new JoinGroupChatParam();
        param.inviter = req.inviter;
        param.target_id = req.groupId;
        param.extra = req.extra;
        return HttpWorkerWrapper.post(param, new RspNvwaDefault<>(resultClazz), null, (byte) 0);
    }

    /**
     * 退出群聊
     */
    public static <T extends NWRspQuitGroupEntity<?>> Observable<RspNvwaDefault<T>> quitGroup(
            NWQuitGroupRequest req,
            Class<T> resultClazz) {
        QuitGroupChatParam param = new QuitGroupChatParam();
        param.target_id = req.groupId;
        param.extra = req.extra;
        return HttpWorkerWrapper.post(param, new RspNvwaDefault<>(resultClazz), null, (byte) 0);
    }

    /**
     * 踢出群成员
     */
    public static <T extends NWRspKickoutGroupEntity<?>> Observable<RspNvwaDefault<T>> kickOutGroupMember(
            NWKickoutGroupRequest req,
            Class<T> resultClazz) {
        // Removes one member per call: member_id holds a single id, unlike the id lists used by
        // join and create.
        KickOutGroupChatParam param = new KickOutGroupChatParam();
        param.target_id = req.groupId;
        param.member_id = req.memberId;
        param.extra = req.extra;
        return HttpWorkerWrapper.post(param, new RspNvwaDefault<>(resultClazz), null, (byte) 0);
    }

    /**
     * 解散群聊
     */
    public static <T extends NWRspDismissGroupEntity<?>> Observable<RspNvwaDefault<T>> dismissGroup(
            NWDismissGroupRequest req,
            Class<T> resultClazz) {
        DismissGroupChatParam param = new DismissGroupChatParam();
        param.target_id = req.groupId;
        param.extra = req.extra;
        return HttpWorkerWrapper.post(param, new RspNvwaDefault<>(resultClazz), null, (byte) 0);
    }

    /**
     * 获取群成员列表
     */
    public static <T extends NWRspGroupMemberListEntity<?,?>> Observable<RspNvwaDefault<T>>
    getGroupMemberList(NWGetGroupMemberListRequest req, Class<T> resultClazz) {
        // cursor is forwarded as given. This helper keeps no cursor between calls, so the caller
        // must supply one on every request.
        MembersGroupChatParam param = new MembersGroupChatParam();
        param.target_id = req.groupId;
        param.cursor = req.cursor;
        param.extra = req.extra;
        return HttpWorkerWrapper.post(param, new RspNvwaDefault<>(resultClazz), null, (byte) 0);
    }

    /** 群成员列表 */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder.class, urlKey = "IMCENTER_MESSAGE_V2_GROUP_MEMBERS")
    public static class MembersGroupChatParam<E> extends NvwaExtraParamEntity<E> {
        public long target_id;
        public String cursor;
    }

    /** 解散群 */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder.class, urlKey = "IMCENTER_MESSAGE_V2_GROUP_DISMISS")
    public static class DismissGroupChatParam<E> extends NvwaExtraParamEntity<E> {
        public long target_id;
    }

    /** 踢群成员 */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder.class, urlKey = "IMCENTER_MESSAGE_V2_KICKOUT_GROUP")
    public static class KickOutGroupChatParam<E> extends NvwaExtraParamEntity<E> {
        public long target_id;
        public long member_id;
    }

    /**
     * 退出群
     */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder.class, urlKey = "IMCENTER_MESSAGE_V2_QUIT_GROUP")
    public static class QuitGroupChatParam<E> extends NvwaExtraParamEntity<E> {
        public long target_id;
    }

    /**
     * 加入群
     */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder.class, urlKey = "IMCENTER_MESSAGE_V2_JOIN_GROUP")
    public static class JoinGroupChatParam<E> extends NvwaExtraParamEntity<E> {
        public long target_id;
        public List<Long> inviter;
    }

    /**
     * 创建群聊
     */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder.class, urlKey = "IMCENTER_MESSAGE_V2_CREATE_GROUP")
    public static class CreateGroupChatParam<E> extends NvwaExtraParamEntity<E> {
        public String name;
        public String portrait;
        public List<Long> member_ids;
        /**
         * Filled only in createGroup from uid or IdGenerator, never copied straight from the
         * request.
         */
        public String request_id;
    }
}
