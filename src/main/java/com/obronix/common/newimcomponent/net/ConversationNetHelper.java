/*
 * Builds request objects for conversation-list calls and posts each through HttpWorkerWrapper.post
 * with a RspNvwaDefault typed by the expected result. The three list loaders and
 * updateConversationProperties fix their result type as RspConversationListEntity. Read-marking,
 * deletion and unread-count take their result class from the caller. Methods that receive a
 * request object copy its camelCase fields into a dedicated params class, and each params class
 * names its own urlKey through its UrlParam annotation. No state is held between calls.
 */
package com.obronix.common.newimcomponent.net;

import com.obronix.common.network.api.HttpWorkerWrapper;
import com.obronix.common.network.api.NvwaParamEntity;
import com.obronix.common.network.api.NvwaURLBuilder;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.newimcomponent.api.model.NWRspDeleteConversationEntity;
import com.obronix.common.newimcomponent.api.model.NWRspMarkConversationReadEntity;
import com.obronix.common.newimcomponent.api.model.NWRspTotalUnReadCountEntity;
import com.obronix.common.newimcomponent.api.model.request.NWDeleteConversationRequest;
import com.obronix.common.newimcomponent.api.model.request.NWMarkConversationReadRequest;
import com.obronix.common.newimcomponent.api.model.request.NWTotalUnreadCountRequest;
import com.obronix.common.newimcomponent.domain.entity.RspConversationListEntity;
import com.obronix.common.newimcomponent.net.model.TargetInfo;

import androidx.annotation.Nullable;

import lib.util.common.net.annotation.RequestAnnotations;

import java.util.List;

import rx.Observable;

/**
 * 会话（消息）列表接口
 */
public class ConversationNetHelper {

    /**
     * 首屏加载 会话列表
     */
    public static Observable<RspNvwaDefault<RspConversationListEntity>>
    loadFirstScreenConversations(Object extra) {
        // The first-screen call sends only extra. No version_id is involved, unlike
        // loadNewConversations and loadConversationHistory.
        RqFirstScreenParams params = new RqFirstScreenParams();
        params.extra = extra;
        return HttpWorkerWrapper.post(params, new RspNvwaDefault<>(RspConversationListEntity.class), null, (byte) 0);
    }

    /**
     * 拉取最新的消息列表
     */
    public static Observable<RspNvwaDefault<RspConversationListEntity>>
    loadNewConversations(long version_id, Object extra) {
        // version_id is forwarded as given. This method and loadConversationHistory build
        // identical payloads and differ only in params class and urlKey.
        RqNewConversationParams params = new RqNewConversationParams();
        params.version_id = version_id;
        params.extra = extra;
        return HttpWorkerWrapper.post(params, new RspNvwaDefault<>(RspConversationListEntity.class), null, (byte) 0);
    }

    /**
     * 加载会话历史列表
     */
    public static Observable<RspNvwaDefault<RspConversationListEntity>>
    loadConversationHistory(long version_id, Object extra) {
        RqConversationHistoryParams params = new RqConversationHistoryParams();
        params.version_id = version_id;
        params.extra = extra;
        return HttpWorkerWrapper.post(params, new RspNvwaDefault<>(RspConversationListEntity.class), null, (byte) 0);
    }

    /**
     * 修改会话（消息)的已读状态
     */
    public static <T extends NWRspMarkConversationReadEntity<?>> Observable<RspNvwaDefault<T>>
    markConversationRead(NWMarkConversationReadRequest request, Class<T> resultClazz) {
        // request must not be null. Its fields are read directly, so a null request throws
        // NullPointerException before anything is posted. conversationType and targetId map to
        // conversation_type and target_id.
        RqMarkConversationReadParams params = new RqMarkConversationReadParams();
        params.extra = request.extra;
        params.conversation_type = request.conversationType;
        params.target_id = request.targetId;
        return HttpWorkerWrapper.post(params, new RspNvwaDefault<>(resultClazz), null, (byte) 0);
    }

    /**
     * 删除会话（消息）列表
     */
    public static <T extends NWRspDeleteConversationEntity<?>> Observable<RspNvwaDefault<T>>
    deleteConversation(NWDeleteConversationRequest request, Class<T> resultClazz) {
        // Uses the same field mapping and the same non-null requirement on request as
        // markConversationRead. Only the params class and its urlKey differ.
        RqDeleteConversationParams params = new RqDeleteConversationParams();
        params.extra = request.extra;
        params.conversation_type = request.conversationType;
        params.target_id = request.targetId;
        return HttpWorkerWrapper.post(params, new RspNvwaDefault<>(resultClazz), null, (byte) 0);
    }

    /**
     * 获取当前系统（所有的会话）未读数量
     */
    public static <T extends NWRspTotalUnReadCountEntity<?>> Observable<RspNvwaDefault<T>> getTotalUnreadCount(@Nullable NWTotalUnreadCountRequest reqEntity, Class<T> resultClazz) {
        RqTotalUnreadCountParams params = new RqTotalUnreadCountParams();
        // reqEntity is optional. When it is null, extra stays at its default null and the request
        // is still posted.
        if (null != reqEntity) {
            params.extra = reqEntity.extra;
        }
        return HttpWorkerWrapper.post(params, new RspNvwaDefault<>(resultClazz), null, (byte) 0);
    }

    /**
     * 获取或更新指定conversation信息
     */
    public static Observable<RspNvwaDefault<RspConversationListEntity>>
    updateConversationProperties(long owner_id, List<TargetInfo> targets, Object extra) {
        // owner_id is sent by no other call in this helper. targets is assigned as given, with no
        // null or empty check.
        RqConversationPropertyParams params = new RqConversationPropertyParams();
        params.owner_id = owner_id;
        params.target_infos = targets;
        params.extra = extra;
        return HttpWorkerWrapper.post(params, new RspNvwaDefault<>(RspConversationListEntity.class), null, (byte) 0);
    }


    /**
     * 删除会话（消息）列表
     */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder.class, urlKey = "IMCENTER_MESSAGE_V2_CONVERSATION_DEL")
    public static class RqDeleteConversationParams extends NvwaParamEntity {
        public int conversation_type;
        public long target_id;
        public Object extra;
    }

    /**
     * 修改会话（消息)的已读状态
     */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder.class, urlKey = "IMCENTER_MESSAGE_V2_CONVERSATION_READ")
    public static class RqMarkConversationReadParams extends NvwaParamEntity {
        public int conversation_type;
        public long target_id;
        public Object extra;
    }

    /**
     * 加载会话历史列表
     */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder.class, urlKey = "IMCENTER_MESSAGE_V2_HISTORY_CONVERSATION")
    public static class RqConversationHistoryParams extends NvwaParamEntity {
        public long version_id;
        public Object extra;
    }

    /**
     * 拉取最新的消息列表
     */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder.class, urlKey = "IMCENTER_MESSAGE_V2_NEW_CONVERSATION")
    public static class RqNewConversationParams extends NvwaParamEntity {
        public long version_id;
        public Object extra;
    }

    /**
     * 首屏加载会话列表
     */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder.class, urlKey = "IMCENTER_MESSAGE_V2_FIRST_SCREEN_CONVERSATION")
    public static class RqFirstScreenParams extends NvwaParamEntity {
        /**
         * Shares its simple name with ChatNetHelper.RqFirstScreenParams, but it is a separate
         * nested class with its own urlKey and only an extra field.
         */
        public Object extra;
    }

    /**
     * 获取当前系统（所有的会话）未读数量
     */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder.class, urlKey = "IMCENTER_MESSAGE_V2_UNREAD_COUNT")
    public static class RqTotalUnreadCountParams extends NvwaParamEntity {
        public Object extra;
    }

    /**
     * 获取或更新指定conversation信息
     */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder.class, urlKey = "IMCENTER_MESSAGE_V2_CONVERSATION_WITH_TARGETS")
    public static class RqConversationPropertyParams extends NvwaParamEntity {
        public long owner_id;
        /**
         * Holds the caller's list reference directly, since the assignment in
         * updateConversationProperties does not copy it.
         */
        public List<TargetInfo> target_infos;
        public Object extra;
    }
}
