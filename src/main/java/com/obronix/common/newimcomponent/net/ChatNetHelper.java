/*
 * Builds request objects for one-to-one chat calls and hands each to HttpWorkerWrapper.post with a
 * RspNvwaDefault typed by the expected result class, returning the Observable it gives back.
 * sendTextMessage, sendImageMessage and sendMessageContent all lead into postChatMessage.
 * postChatMessage is the only place that fills RqSendChatMsgParams. Each of the three load methods
 * fills its own params class. The params classes differ in their fields and in the urlKey named by
 * their UrlParam annotation. No state is kept between calls.
 */
package com.obronix.common.newimcomponent.net;

import com.obronix.common.baselibcomponent.model.UserInfoEntity;
import com.obronix.common.network.api.HttpWorkerWrapper;
import com.obronix.common.network.api.NvwaParamEntity;
import com.obronix.common.network.api.NvwaURLBuilder;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.newimcomponent.api.flutter.NwFlutterContentWrapper;
import com.obronix.common.newimcomponent.api.model.NWChatMessageEntity;
import com.obronix.common.newimcomponent.domain.entity.RspFirstScreenEntity;
import com.obronix.common.newimcomponent.net.model.BaseMessageContent;
import com.obronix.common.newimcomponent.net.model.NWImageContent;

import androidx.annotation.Nullable;

import lib.util.common.net.annotation.RequestAnnotations;
import app.im.data.entity.ChatSyncEntity;

import rx.Observable;

/**
 * 私聊网络接口
 */
public class ChatNetHelper {

    /**
     * 发送文本消息
     * @param senderInfo 发送者信息
     * @param receiveInfo 接收者信息
     */
    public static <T extends NWChatMessageEntity<?>> Observable<RspNvwaDefault<T>>
    sendTextMessage(String content, long targetId, int conversation_type, long seq_id,
                    @Nullable Object extra,
                    @Nullable UserInfoEntity senderInfo, @Nullable UserInfoEntity receiveInfo,
                    Class<T> clazz) {
        // The string is wrapped in a fresh BaseMessageContent, so params.content receives that
        // wrapper object rather than the bare text. The wrapper's other fields stay at their
        // defaults.
        BaseMessageContent baseMessageContent = new BaseMessageContent();
        baseMessageContent.content = content;
        // 1: 文本类型
        return postChatMessage(baseMessageContent, 1,
                targetId, conversation_type, seq_id, extra, senderInfo, receiveInfo, clazz);
    }

    /**
     * 发送图片消息
     * @param senderInfo 发送者信息
     * @param receiveInfo 接收者信息
     */
    public static <T extends NWChatMessageEntity<?>> Observable<RspNvwaDefault<T>>
    sendImageMessage(NWImageContent imageContent, long targetId, int conversation_type, long seq_id,
                     @Nullable Object extra,
                     @Nullable UserInfoEntity senderInfo, @Nullable UserInfoEntity receiveInfo,
                     Class<T> clazz) {
        // 2: 图片类型
        return postChatMessage(imageContent, 2,
                targetId, conversation_type, seq_id, extra, senderInfo, receiveInfo, clazz);

    }


    /**
     * Sends any BaseMessageContent subtype with a type code chosen by the caller, whereas the text
     * and image senders fix the code at 1 and 2. clazz is used only to type the response wrapper.
     */
    public static <T extends NWChatMessageEntity<?>, C extends BaseMessageContent>
    Observable<RspNvwaDefault<T>> sendMessageContent(C mContent, int type, long targetId, int conversation_type, long seq_id,
                                              @Nullable Object extra,
                                              @Nullable UserInfoEntity senderInfo, @Nullable UserInfoEntity receiveInfo,
                                              Class<T> clazz) {
        Object content = mContent;
        // A NwFlutterContentWrapper is not sent itself. Its realDataContent goes into
        // params.content in its place, so none of the wrapper's own fields are sent. Any other
        // subtype is sent as is.
        if (mContent instanceof NwFlutterContentWrapper) {
            content = ((NwFlutterContentWrapper) mContent).realDataContent;
        }
        return postChatMessage(content, type, targetId, conversation_type, seq_id, extra, senderInfo, receiveInfo, clazz);
    }

    /**
     * 发送聊天消息的请求
     * @param sender_info 发送者信息
     * @param receive_info 接收者信息
     */
    public static <T extends NWChatMessageEntity<?>>
    Observable<RspNvwaDefault<T>> postChatMessage(Object content, int type, long target_id, int conversation_type,
                                           long seq_id, @Nullable Object extra,
                                           @Nullable UserInfoEntity sender_info, @Nullable UserInfoEntity receive_info,
                                           Class<T> clazz){
        // Copies every argument one-to-one into a new RqSendChatMsgParams. Nullable extra,
        // sender_info and receive_info are stored as null without any check, and content and type
        // are not validated against each other.
        RqSendChatMsgParams params = new RqSendChatMsgParams();
        params.content = content;
        params.type = type;
        params.conversation_type = conversation_type;
        params.seq_id = seq_id;
        params.target_id = target_id;
        params.extra = extra;
        params.sender_info = sender_info;
        params.receive_info = receive_info;
        // clazz gives the response wrapper its type T. Every method in these helpers passes the
        // same null and zero byte as the last two arguments to post.
        RspNvwaDefault<T> rspEntity = new RspNvwaDefault<T>(clazz);
        return HttpWorkerWrapper.post(params, rspEntity, null, (byte) 0);
    }

    /**
     * 首屏加载用户消息数据
     */
    public static Observable<RspNvwaDefault<RspFirstScreenEntity>>
    loadFirstScreenMessages(int conversation_type, long target_id, Object extra) {
        // Unlike the history and new-message calls, the first-screen request carries no
        // version_id, and its response is typed RspFirstScreenEntity instead of ChatSyncEntity.
        RqFirstScreenParams params = new RqFirstScreenParams();
        params.conversation_type = conversation_type;
        params.target_id = target_id;
        params.extra = extra;
        return HttpWorkerWrapper.post(params, new RspNvwaDefault<>(RspFirstScreenEntity.class), null, (byte) 0);
    }

    /**
     * 拉取消息历史
     */
    public static Observable<RspNvwaDefault<ChatSyncEntity>>
    loadMessageHistory(int conversation_type, long target_id, long version_id, Object extra) {
        // Sends the same four fields as loadNewMessages. Only the params class, and so the urlKey
        // on its annotation, differs.
        RqHistoryParams params = new RqHistoryParams();
        params.conversation_type = conversation_type;
        params.target_id = target_id;
        params.version_id = version_id;
        params.extra = extra;
        return HttpWorkerWrapper.post(params, new RspNvwaDefault<>(ChatSyncEntity.class), null, (byte) 0);
    }

    /**
     * 拉取最新消息
     */
    public static Observable<RspNvwaDefault<ChatSyncEntity>>
    loadNewMessages(int conversation_type, long target_id, long version_id, Object extra) {
        // Mirrors loadMessageHistory field for field, but builds RqNewMsgParams, whose annotation
        // names the NEW_LIST key.
        RqNewMsgParams params = new RqNewMsgParams();
        params.conversation_type = conversation_type;
        params.target_id = target_id;
        params.version_id = version_id;
        params.extra = extra;
        return HttpWorkerWrapper.post(params, new RspNvwaDefault<>(ChatSyncEntity.class), null, (byte) 0);
    }

    /**
     * 首屏加载私聊消息列表
     */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder.class, urlKey = "IMCENTER_MESSAGE_V2_FIRST_SCREEN")
    public static class RqFirstScreenParams extends NvwaParamEntity {
        public int conversation_type;
        public long target_id;
        public Object extra;
    }

    /**
     * 拉取历史消息
     */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder.class, urlKey = "IMCENTER_MESSAGE_V2_HISTORY_LIST")
    public static class RqHistoryParams extends NvwaParamEntity {
        public int conversation_type;
        public long target_id;
        public long version_id;
        public Object extra;
    }

    /**
     * 拉取最新的消息
     */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder.class, urlKey = "IMCENTER_MESSAGE_V2_NEW_LIST")
    public static class RqNewMsgParams extends NvwaParamEntity {
        public int conversation_type;
        public long target_id;
        public long version_id;
        public Object extra;
    }

    /**
     * 发送消息请求
     */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder.class, urlKey = "IMCENTER_MESSAGE_V2_SEND")
    public static class RqSendChatMsgParams extends NvwaParamEntity {
        /**
         * Declared as Object because it receives a BaseMessageContent, an NWImageContent or a
         * Flutter wrapper's realDataContent, depending on which sender was used.
         */
        public Object content;
        /** 1:文本类型 2:图片类型 */
        public int type;
        public int conversation_type;
        /**
         * Copied unchanged from the caller. Nothing in this helper generates, increments or checks
         * it.
         */
        public long seq_id;
        public long target_id;
        public Object extra;
        public UserInfoEntity sender_info;
        public UserInfoEntity receive_info;
    }
}
