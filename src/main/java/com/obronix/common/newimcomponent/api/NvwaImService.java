/*
 * The IM as its callers see it: every method returns void and reports back through a listener, so
 * results and errors arrive as callbacks. The generic methods take a Class<T> bounded by one of
 * the NW entity classes, so the caller picks its own subclass with its own user-info or extra
 * type; the resend methods take none, as their requests already carry T. SendMsgListener has one
 * callback for the local copy while sending, one for the stored copy and one for failure with the
 * message. A message's status field reads 0 once sent, 1 while sending and failed otherwise.
 */
package com.obronix.common.newimcomponent.api;

import com.obronix.common.newimcomponent.api.listener.ChatMessageListener;
import com.obronix.common.newimcomponent.api.listener.CommonListener;
import com.obronix.common.newimcomponent.api.listener.ConversationListListener;
import com.obronix.common.newimcomponent.api.listener.ImLongConnectionListener;
import com.obronix.common.newimcomponent.api.listener.OnNewChatMessageListener;
import com.obronix.common.newimcomponent.api.listener.OnNewConversationListener;
import com.obronix.common.newimcomponent.api.listener.SendMsgListener;
import com.obronix.common.newimcomponent.api.model.NWChatMessageEntity;
import com.obronix.common.newimcomponent.api.model.NWConversationEntity;
import com.obronix.common.newimcomponent.api.model.NWRspDeleteConversationEntity;
import com.obronix.common.newimcomponent.api.model.NWRspMarkConversationReadEntity;
import com.obronix.common.newimcomponent.api.model.request.NWChatMessageRequest;
import com.obronix.common.newimcomponent.api.model.request.NWConversationListRequest;
import com.obronix.common.newimcomponent.api.model.request.NWDeleteConversationRequest;
import com.obronix.common.newimcomponent.api.model.request.NWInsertMessageRequest;
import com.obronix.common.newimcomponent.api.model.request.NWMarkConversationReadRequest;
import com.obronix.common.newimcomponent.api.model.request.NWResendGroupMsgRequest;
import com.obronix.common.newimcomponent.api.model.request.NWResendPrivateMsgRequest;
import com.obronix.common.newimcomponent.api.model.request.NWSendGroupCustomMsgRequest;
import com.obronix.common.newimcomponent.api.model.request.NWSendGroupImageMsgRequest;
import com.obronix.common.newimcomponent.api.model.request.NWSendGroupTextMsgRequest;
import com.obronix.common.newimcomponent.api.model.request.NWSendPrivateCustomMsgRequest;
import com.obronix.common.newimcomponent.api.model.request.NWSendPrivateImageMsgRequest;
import com.obronix.common.newimcomponent.api.model.request.NWSendPrivateTextMsgRequest;
import com.obronix.common.newimcomponent.net.model.BaseMessageContent;

/**
 * The IM: the logged-in user's conversations and chats, sending messages, and the IM topics of
 * the long link.
 */
public interface NvwaImService {

    /**
     * The user's data is an untyped Object here; a message entity's isSender compares its
     * sender_uid with the user id that ImSdkManager holds.
     */
    void login(long uid, Object userData);

    void logout();

    <T extends NWConversationEntity<?>> void getConversationList(NWConversationListRequest request, Class<T> entityClass,
                                                               ConversationListListener<T> listener);

    <T extends NWConversationEntity<?>> void getConversationHistoryList(NWConversationListRequest request, Class<T> entityClass,
                                                                      ConversationListListener<T> listener);

    <T extends NWConversationEntity<?>> void registerConversationListener(Class<T> entityClass,
                                                                        OnNewConversationListener<T> listener);

    <T extends NWConversationEntity<?>> void unRegisterNewConversationListener(OnNewConversationListener<T> listener);

    <T extends NWRspDeleteConversationEntity<?>> void deleteConversation(NWDeleteConversationRequest request, Class<T> entityClass,
                                                                       CommonListener<T> listener);

    <T extends NWRspMarkConversationReadEntity<?>> void markConversationMessageRead(NWMarkConversationReadRequest request,
                                                                                  Class<T> entityClass, CommonListener<T> listener);

    /**
     * Unlike the typed listeners, this one gets each long-link message raw: its topic, never null,
     * and its JSON body, which may be null, so a listener must check the body before reading it.
     */
    void registerLongConnectionListener(ImLongConnectionListener listener);

    /**
     * Removes a listener added through registerLongConnectionListener; the two names differ by the
     * Im part only.
     */
    void unRegisterImLongConnectionListener(ImLongConnectionListener listener);

    <T extends NWChatMessageEntity<?>> void getChatMessages(NWChatMessageRequest request, Class<T> entityClass,
                                                          ChatMessageListener<T> listener);

    <T extends NWChatMessageEntity<?>> void getOlderChatMessages(NWChatMessageRequest request, Class<T> entityClass,
                                                               ChatMessageListener<T> listener);

    <T extends NWChatMessageEntity<?>> void registerNewMessageListener(long targetId, int conversationType, Class<T> entityClass,
                                                                     OnNewChatMessageListener<T> listener);

    /**
     * Takes no listener, target or conversation type, unlike registerNewMessageListener and the
     * other unregister methods, so a caller cannot name which registration it drops.
     */
    void unRegisterNewMessageListener();

    <C extends BaseMessageContent, T extends NWChatMessageEntity<?>> void insertMessage(NWInsertMessageRequest<C> request,
                                                                                    Class<T> entityClass, CommonListener<T> listener);

    <T extends NWChatMessageEntity<?>> void sendPrivateTextMessage(NWSendPrivateTextMsgRequest request, Class<T> entityClass,
                                                                 SendMsgListener<T> listener);

    <T extends NWChatMessageEntity<?>> void sendPrivateImageMessage(NWSendPrivateImageMsgRequest request, Class<T> entityClass,
                                                                  SendMsgListener<T> listener);

    <T extends NWChatMessageEntity<?>> void sendPrivateCustomMessage(NWSendPrivateCustomMsgRequest<?> request, Class<T> entityClass,
                                                                   SendMsgListener<T> listener);

    <T extends NWChatMessageEntity<?>> void sendGroupTextMessage(NWSendGroupTextMsgRequest request, Class<T> entityClass,
                                                               SendMsgListener<T> listener);

    <T extends NWChatMessageEntity<?>> void sendGroupImageMessage(NWSendGroupImageMsgRequest request, Class<T> entityClass,
                                                                SendMsgListener<T> listener);

    <T extends NWChatMessageEntity<?>> void sendGroupCustomMessage(NWSendGroupCustomMsgRequest<?> request, Class<T> entityClass,
                                                                 SendMsgListener<T> listener);

    <T extends NWChatMessageEntity<?>> void resendPrivateMsg(NWResendPrivateMsgRequest<T> request, SendMsgListener<T> listener);

    <T extends NWChatMessageEntity<?>> void resendGroupMsg(NWResendGroupMsgRequest<T> request, SendMsgListener<T> listener);
}
