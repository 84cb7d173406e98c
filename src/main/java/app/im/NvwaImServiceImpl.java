/*
 * Implements the IM service by handing each call to the ImSdkManager singleton, and keeps no state
 * of its own. login and logout manage the session for one user id. Conversation list, delete and
 * read calls go through the manager's initializer. Connection listeners go to the manager itself.
 * Chat history, sending, inserting and resending go through its imCore. Each generic method passes
 * the caller's entity class along, so results reach the listener typed as T.
 */
package app.im;

import com.obronix.common.newimcomponent.api.NvwaImService;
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
 * The IM service over {@link ImSdkManager}: chats go to its chat repository, the conversation
 * list to its conversation list manager.
 */
public class NvwaImServiceImpl implements NvwaImService {

    /**
     * The singleton is looked up on every call and not kept in a field, so each call reaches
     * whatever instance getInstance returns at that moment.
     */
    private ImSdkManager sdk() {
        return ImSdkManager.getInstance();
    }

    @Override
    public void login(long uid, Object userData) {
        // A different user releases the previous session first. For example, userId 5 and uid 7
        // lead to release() and then init(7). A repeat login with the same uid, or a userId of 0,
        // skips the release.
        if (sdk().userId != 0L && sdk().userId != uid) {
            sdk().release();
        }
        // init runs on every login, including a repeat login of the same uid.
        sdk().init(uid, userData);
        // The manager's own initialize() is guarded by the initialized flag, while
        // initializer.initialize() below runs on every login.
        if (!sdk().initialized) {
            sdk().initialize();
        }
        sdk().initializer.initialize();
    }

    @Override
    public void logout() {
        // Logout releases the manager without checking userId, so it also runs when nobody is
        // logged in.
        sdk().release();
    }

    @Override
    public <T extends NWConversationEntity<?>> void getConversationList(NWConversationListRequest request, Class<T> entityClass,
                                                                      ConversationListListener<T> listener) {
        // entityClass tells the initializer which NWConversationEntity subtype to hand the
        // listener.
        sdk().initializer.getConversationList(request, entityClass, listener);
    }

    @Override
    public <T extends NWConversationEntity<?>> void getConversationHistoryList(NWConversationListRequest request, Class<T> entityClass,
                                                                             ConversationListListener<T> listener) {
        // Uses the same request type as getConversationList but calls the initializer's history
        // list.
        sdk().initializer.getConversationHistoryList(request, entityClass, listener);
    }

    @Override
    public <T extends NWConversationEntity<?>> void registerConversationListener(Class<T> entityClass,
                                                                               OnNewConversationListener<T> listener) {
        // The listener is registered together with its entity class.
        sdk().initializer.registerListener(entityClass, listener);
    }

    @Override
    public <T extends NWConversationEntity<?>> void unRegisterNewConversationListener(OnNewConversationListener<T> listener) {
        // Unregistering takes only the listener, not the entity class it was registered with.
        sdk().initializer.unregisterListener(listener);
    }

    @Override
    public <T extends NWRspDeleteConversationEntity<?>> void deleteConversation(NWDeleteConversationRequest request, Class<T> entityClass,
                                                                              CommonListener<T> listener) {
        // The delete's reply reaches the listener as the given NWRspDeleteConversationEntity
        // subtype.
        sdk().initializer.deleteConversation(request, entityClass, listener);
    }

    @Override
    public <T extends NWRspMarkConversationReadEntity<?>> void markConversationMessageRead(NWMarkConversationReadRequest request,
                                                                                         Class<T> entityClass, CommonListener<T> listener) {
        // The read mark's reply reaches the listener as the given NWRspMarkConversationReadEntity
        // subtype.
        sdk().initializer.markRead(request, entityClass, listener);
    }

    @Override
    public void registerLongConnectionListener(ImLongConnectionListener listener) {
        // Connection listeners are held by the manager itself, not by its initializer or imCore.
        sdk().addConnectionListener(listener);
    }

    @Override
    public void unRegisterImLongConnectionListener(ImLongConnectionListener listener) {
        // Removes the listener from the same manager that registerLongConnectionListener added it
        // to.
        sdk().removeConnectionListener(listener);
    }

    @Override
    public <T extends NWChatMessageEntity<?>> void getChatMessages(NWChatMessageRequest request, Class<T> entityClass,
                                                                 ChatMessageListener<T> listener) {
        // Loads the conversation's messages through imCore's loadHistoryMessages.
        sdk().imCore.loadHistoryMessages(request, entityClass, listener);
    }

    @Override
    public <T extends NWChatMessageEntity<?>> void getOlderChatMessages(NWChatMessageRequest request, Class<T> entityClass,
                                                                      ChatMessageListener<T> listener) {
        // Uses the same request type as getChatMessages but calls imCore's loadOlderMessages.
        sdk().imCore.loadOlderMessages(request, entityClass, listener);
    }

    @Override
    public <T extends NWChatMessageEntity<?>> void registerNewMessageListener(long targetId, int conversationType, Class<T> entityClass,
                                                                            OnNewChatMessageListener<T> listener) {
        // New messages are bound to one conversation, chosen by targetId and conversationType, and
        // delivered as entityClass.
        sdk().imCore.bindConversation(targetId, conversationType, entityClass, listener);
    }

    @Override
    public void unRegisterNewMessageListener() {
        // Takes no listener: it resets imCore as a whole instead of removing one binding made by
        // registerNewMessageListener.
        sdk().imCore.reset();
    }

    @Override
    public <C extends BaseMessageContent, T extends NWChatMessageEntity<?>> void insertMessage(NWInsertMessageRequest<C> request,
                                                                                           Class<T> entityClass, CommonListener<T> listener) {
        // The inserted message's content type C comes from the request, and the reply is delivered
        // as entityClass.
        sdk().imCore.insertMessage(request, entityClass, listener);
    }

    @Override
    public <T extends NWChatMessageEntity<?>> void sendPrivateTextMessage(NWSendPrivateTextMsgRequest request, Class<T> entityClass,
                                                                        SendMsgListener<T> listener) {
        // Each send method passes its request to the imCore method for the same conversation kind
        // and content kind, here private text.
        sdk().imCore.sendPrivateText(request, entityClass, listener);
    }

    @Override
    public <T extends NWChatMessageEntity<?>> void sendPrivateImageMessage(NWSendPrivateImageMsgRequest request, Class<T> entityClass,
                                                                         SendMsgListener<T> listener) {
        // Private image messages go to imCore's sendPrivateImage.
        sdk().imCore.sendPrivateImage(request, entityClass, listener);
    }

    @Override
    public <T extends NWChatMessageEntity<?>> void sendPrivateCustomMessage(NWSendPrivateCustomMsgRequest<?> request, Class<T> entityClass,
                                                                          SendMsgListener<T> listener) {
        // Private custom messages go to sendPrivateCustom; the request's content type is left
        // open.
        sdk().imCore.sendPrivateCustom(request, entityClass, listener);
    }

    @Override
    public <T extends NWChatMessageEntity<?>> void sendGroupTextMessage(NWSendGroupTextMsgRequest request, Class<T> entityClass,
                                                                      SendMsgListener<T> listener) {
        // Group text messages go to imCore's sendGroupText.
        sdk().imCore.sendGroupText(request, entityClass, listener);
    }

    @Override
    public <T extends NWChatMessageEntity<?>> void sendGroupImageMessage(NWSendGroupImageMsgRequest request, Class<T> entityClass,
                                                                       SendMsgListener<T> listener) {
        // Group image messages go to imCore's sendGroupImage.
        sdk().imCore.sendGroupImage(request, entityClass, listener);
    }

    @Override
    public <T extends NWChatMessageEntity<?>> void sendGroupCustomMessage(NWSendGroupCustomMsgRequest<?> request, Class<T> entityClass,
                                                                        SendMsgListener<T> listener) {
        // Group custom messages go to sendGroupCustom; the request's content type is left open.
        sdk().imCore.sendGroupCustom(request, entityClass, listener);
    }

    @Override
    public <T extends NWChatMessageEntity<?>> void resendPrivateMsg(NWResendPrivateMsgRequest<T> request, SendMsgListener<T> listener) {
        // A resend takes no entity class; the message type T comes from the request itself.
        sdk().imCore.resendPrivateMessage(request, listener);
    }

    @Override
    public <T extends NWChatMessageEntity<?>> void resendGroupMsg(NWResendGroupMsgRequest<T> request, SendMsgListener<T> listener) {
        // Group resends go through the same imCore as private ones, by way of resendGroupMessage.
        sdk().imCore.resendGroupMessage(request, listener);
    }
}
