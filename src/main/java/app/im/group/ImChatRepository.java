/*
 * Keeps a local chat database and the IM server in step for one bound conversation at a time, and
 * reports results through listener callbacks. Reads go to the database first: loadHistoryMessages
 * serves the newest stored page, falls back to a server first screen when nothing is stored, and
 * then pulls newer messages. loadOlderMessages pages backward and asks the server for history when
 * the local page runs short. Sends insert a local row, report it as sending, call the server, and
 * then save either the server's copy or the local row marked failed. The fields
 * earliestSequenceId, latestSequenceId and hasMore are cursors shared by these chains, and
 * bindConversation must precede start so the timer and long-connection callbacks know which
 * conversation, entity class and listener to use.
 */
package app.im.group;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.obronix.common.baselibcomponent.model.UserInfoEntity;
import com.obronix.common.baselibcomponent.utils.gson.NwGson;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.newimcomponent.api.listener.ChatMessageListener;
import com.obronix.common.newimcomponent.api.listener.CommonListener;
import com.obronix.common.newimcomponent.api.listener.ImLongConnectionListener;
import com.obronix.common.newimcomponent.api.listener.OnNewChatMessageListener;
import com.obronix.common.newimcomponent.api.listener.SendMsgListener;
import com.obronix.common.newimcomponent.api.model.NWChatMessageEntity;
import com.obronix.common.newimcomponent.api.model.request.NWChatMessageRequest;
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
import com.obronix.common.newimcomponent.db.table.ChatMsgTableEntity;
import com.obronix.common.newimcomponent.domain.entity.RspFirstScreenEntity;
import com.obronix.common.newimcomponent.net.ChatNetHelper;
import com.obronix.common.newimcomponent.net.ImageUploadHelper;
import com.obronix.common.newimcomponent.net.error.ImDataException;
import com.obronix.common.newimcomponent.net.model.BaseMessageContent;
import com.obronix.common.newimcomponent.net.model.ImageUploadRspEntity;
import com.obronix.common.newimcomponent.net.model.NWImageContent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.im.ImContextHolder;
import app.im.ImSdkManager;
import app.im.data.convert.ChatMessageFactory;
import app.im.data.entity.ChatMessagePage;
import app.im.data.entity.ChatSyncEntity;
import app.chat.dao.ChatDatabase;
import app.im.timer.DelayedTrigger;
import app.im.longconnection.ImLongConnectionManager;
import app.im.util.CollectionUtils;
import app.im.util.UriPathResolver;

import app.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ImChatRepository {
    public static final int PAGE_SIZE = 30;
    /**
     * Threshold used by loadOlderMessages: while hasMore is true, a local page with fewer rows
     * than this triggers a server history fetch instead of being delivered.
     */
    public static final int MIN_PAGE_SIZE = 10;
    /**
     * Cursor for backward paging. It is recomputed with ChatMessageFactory.minSequenceId after
     * each non-empty delivered page, and loadOlderMessages and fetchLatestMessages pass it back to
     * queryMessages. It starts at 0, the same value the first-page queries pass.
     */
    public long earliestSequenceId = 0;
    /**
     * Version from which pullNewMessages asks the server for newer messages. It comes from
     * queryMaxVersion when history opens, and from queryMaxNonLocalMessageVersion after each
     * first-screen or new-message insert.
     */
    public long latestSequenceId = 0;
    /**
     * Whether the server may hold older messages. loadHistoryMessages sets it to true, each
     * fetchLatestMessages response overwrites it, and it is reported along with older pages.
     */
    public boolean hasMore = false;
    /**
     * Receives new messages from pullNewMessages and the long connection, after notifyNewMessages
     * keeps only those of the bound conversation. bindConversation sets it and reset clears it.
     */
    public OnNewChatMessageListener newMessageListener;
    /**
     * Entity type used by the timer-driven pull and by parseLongConnectionMessage to build
     * messages; only bindConversation assigns it.
     */
    public Class<? extends NWChatMessageEntity<?>> entityClass;
    /**
     * Bound conversation. If either this or conversationType is 0, the timer callback skips its
     * work, and insertMessage falls back to these values when its request leaves them at 0.
     */
    public long targetId;
    public int conversationType;
    /**
     * Timer whose callback start installs; the long-connection listener pokes it when a message
     * for the bound conversation arrives.
     */
    public DelayedTrigger taskRunner = new DelayedTrigger();
    /**
     * Last request extra seen by loadHistoryMessages or pullNewMessages; the timer callback reuses
     * it when it builds its own request.
     */
    public Object extra;

    /**
     * Used when no messages are stored yet. It fetches the server's first screen, stores it, and
     * then serves the first page from the database rather than from the response, so the listener
     * gets rows as local reads return them. It always reports hasMore as true.
     */
    private <T extends NWChatMessageEntity<?>> void loadFirstScreen(NWChatMessageRequest request, Class<T> entityClass, @Nullable final ChatMessageListener<T> listener) {
        final long userId = ImSdkManager.getInstance().getUserId();

        ChatNetHelper.loadFirstScreenMessages(request.conversationType, request.targetId, request.extra)
                .doOnNext(new Action1<RspNvwaDefault<RspFirstScreenEntity>>() {
                    @Override
                    public void call(RspNvwaDefault<RspFirstScreenEntity> rspNvwaResponseDefault) {
                        // Failures are reported here, and the filter below then drops the same
                        // responses so nothing further runs for them. A success with no result
                        // entity is reported as -1000 with an empty message.
                        if (!rspNvwaResponseDefault.isSuccess && listener != null) {
                            String errorMsg = rspNvwaResponseDefault.getErrorMessage();
                            listener.onFailed(rspNvwaResponseDefault.getErrorCode(), TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
                        } else if (rspNvwaResponseDefault.getResultEntity() == null) {
                            if (listener != null) {
                                listener.onFailed(-1000, "");
                            }
                        }
                    }
                }).filter(new Func1<RspNvwaDefault<RspFirstScreenEntity>, Boolean>() {
                    @Override
                    public Boolean call(RspNvwaDefault<RspFirstScreenEntity> rspNvwaResponseDefault) {
                        return rspNvwaResponseDefault.isSuccess && rspNvwaResponseDefault.getResultEntity() != null;
                    }
                }).map(new Func1<RspNvwaDefault<RspFirstScreenEntity>, RspFirstScreenEntity>() {
            @Override
            public RspFirstScreenEntity call(RspNvwaDefault<RspFirstScreenEntity> rspNvwaResponseDefault) {
                return rspNvwaResponseDefault.getResultEntity();
            }
        }).observeOn(Schedulers.io())
                .map(new Func1<RspFirstScreenEntity, List<ChatMsgTableEntity>>() {
                    @Override
                    public List<ChatMsgTableEntity> call(RspFirstScreenEntity rspFirstScreenEntity) {
                        return ChatMessageFactory.toTableEntities(rspFirstScreenEntity.messageList);
                    }
                })
                .flatMap(new Func1<List<ChatMsgTableEntity>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<ChatMsgTableEntity> chatMsgTableEntities) {
                        return ChatDatabase.getInstance().insertMessages(chatMsgTableEntities);
                    }
                })
                .flatMap(new Func1<Boolean, Observable<List<T>>>() {
                    @Override
                    public Observable<List<T>> call(Boolean flag) {
                        // Runs after the insert completes, so the maximum non-local version
                        // includes the rows just stored. pullNewMessages later asks for messages
                        // after this value.
                        latestSequenceId = ChatDatabase.getInstance().getDao().queryMaxNonLocalMessageVersion(userId, request.targetId, request.conversationType);
                        // A cursor of 0 requests the first page, the same value
                        // loadHistoryMessages passes.
                        return ChatDatabase.getInstance().queryMessages(entityClass, userId, request.targetId, request.conversationType, 0L);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<T>>() {
                    @Override
                    public void call(List<T> tList) {
                        // A null or empty list leaves the cursor untouched but is still passed to
                        // the listener.
                        if (tList != null) {
                            if (!tList.isEmpty()) {
                                earliestSequenceId = ChatMessageFactory.minSequenceId(tList, earliestSequenceId);
                            }
                        }
                        if (listener != null) {
                            listener.onSuccess(tList, true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors from the request, conversion, insert or queries all land here and
                        // are reported as -1000 with the throwable's message.
                        throwable.printStackTrace();
                        if (listener != null) {
                            listener.onFailed(-1000, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches older history from the server when loadOlderMessages finds too few local rows. It
     * requests history from the version returned by queryMinVersion, records the server's hasMore
     * flag, and stores the batch. It then re-reads the local page after earliestSequenceId, so
     * previously stored rows and fetched rows come back through one query.
     */
    private <T extends NWChatMessageEntity<?>> void fetchLatestMessages(NWChatMessageRequest request, Class<T> entityClass, final ChatMessageListener<T> listener) {
        final long userId = ImSdkManager.getInstance().getUserId();

        ChatDatabase.getInstance().queryMinVersion(userId, request.targetId, request.conversationType)
                .flatMap(new Func1<Long, Observable<RspNvwaDefault<ChatSyncEntity>>>() {
                    @Override
                    public Observable<RspNvwaDefault<ChatSyncEntity>> call(Long version) {
                        return ChatNetHelper.loadMessageHistory(request.conversationType,
                                request.targetId, version, request.extra);
                    }
                }).doOnNext(new Action1<RspNvwaDefault<ChatSyncEntity>>() {
            @Override
            public void call(RspNvwaDefault<ChatSyncEntity> rspNvwaResponseDefault) {
                if (!rspNvwaResponseDefault.isSuccess && listener != null) {
                    String errorMsg = rspNvwaResponseDefault.getErrorMessage();
                    // Uses the same reporting scheme as loadFirstScreen, except that a missing
                    // result entity carries a fixed message text.
                    listener.onFailed(rspNvwaResponseDefault.getErrorCode(), errorMsg == null ? "" : errorMsg);
                } else if (rspNvwaResponseDefault.getResultEntity() == null) {
                    if (listener != null) {
                        listener.onFailed(-1000, "内部错误");
                    }
                }
            }
        }).filter(new Func1<RspNvwaDefault<ChatSyncEntity>, Boolean>() {
            @Override
            public Boolean call(RspNvwaDefault<ChatSyncEntity> rspNvwaResponseDefault) {
                return rspNvwaResponseDefault.isSuccess && rspNvwaResponseDefault.getResultEntity() != null;
            }
        }).map(new Func1<RspNvwaDefault<ChatSyncEntity>, List<ChatMsgTableEntity>>() {
            @Override
            public List<ChatMsgTableEntity> call(RspNvwaDefault<ChatSyncEntity> rspNvwaResponseDefault) {
                // Saved before conversion so the subscriber can report it; it also decides whether
                // loadOlderMessages will call back into this method.
                hasMore = rspNvwaResponseDefault.getResultEntity().hasMore;
                return ChatMessageFactory.toTableEntities(rspNvwaResponseDefault.getResultEntity().messages);
            }
        })
                .flatMap(new Func1<List<ChatMsgTableEntity>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<ChatMsgTableEntity> chatMsgTableEntities) {
                        return ChatDatabase.getInstance().insertMessages(chatMsgTableEntities);
                    }
                })
                .flatMap(new Func1<Boolean, Observable<List<T>>>() {
                    @Override
                    public Observable<List<T>> call(Boolean flag) {
                        // The cursor is unchanged since loadOlderMessages read it, so the local
                        // rows it found are read again together with the newly inserted ones.
                        return ChatDatabase.getInstance().queryMessages(entityClass, userId, request.targetId, request.conversationType, earliestSequenceId);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<T>>() {
                    @Override
                    public void call(List<T> tList) {
                        // Only a non-empty page moves the cursor; an empty one still reaches the
                        // listener together with the server's hasMore.
                        if (!tList.isEmpty()) {
                            earliestSequenceId = ChatMessageFactory.minSequenceId(tList, earliestSequenceId);
                        }
                        if (listener != null) {
                            listener.onSuccess(tList, hasMore);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (listener != null) {
                            listener.onFailed(-1000, throwable.getMessage());
                        }
                    }
                });
    }


    /**
     * Private messages use conversation type 1 and the receiver's uid as the target. The current
     * time in milliseconds becomes the client sequence id shared by the local row and the request.
     */
    public <T extends NWChatMessageEntity<?>> void sendPrivateText(NWSendPrivateTextMsgRequest request, Class<T> entityClass, SendMsgListener<T> listener) {
        long sequenceId = System.currentTimeMillis();
        sendTextMessage(request.content, request.receiverInfo.uid, 1, sequenceId,
                request.extra, request.senderInfo, request.receiverInfo, entityClass, listener);
    }

    /**
     * Same setup as sendPrivateText, but it goes through the image path, which resolves and
     * uploads the file before sending.
     */
    public <T extends NWChatMessageEntity<?>> void sendPrivateImage(NWSendPrivateImageMsgRequest request, Class<T> entityClass, SendMsgListener<T> listener) {
        long sequenceId = System.currentTimeMillis();
        sendImageMessage(request.fileUri, request.receiverInfo.uid, 1, sequenceId,
                request.extra, request.senderInfo, request.receiverInfo, entityClass, listener);
    }

    /**
     * Group messages use conversation type 2, the group targetId, and no receiver info.
     */
    public <T extends NWChatMessageEntity<?>> void sendGroupText(NWSendGroupTextMsgRequest request, Class<T> entityClass, SendMsgListener<T> listener) {
        long sequenceId = System.currentTimeMillis();
        sendTextMessage(request.content, request.targetId, 2, sequenceId,
                request.extra, request.senderInfo, null, entityClass, listener);
    }

    /**
     * Group counterpart of sendPrivateImage: type 2, the group target, and a null receiver.
     */
    public <T extends NWChatMessageEntity<?>> void sendGroupImage(NWSendGroupImageMsgRequest request, Class<T> entityClass, SendMsgListener<T> listener) {
        long sequenceId = System.currentTimeMillis();
        sendImageMessage(request.fileUri, request.targetId, 2, sequenceId,
                request.extra, request.senderInfo, null, entityClass, listener);
    }

    /**
     * Custom content keeps its caller-chosen contentType and is sent as a whole object rather than
     * as a string.
     */
    public <T extends NWChatMessageEntity<?>> void sendPrivateCustom(NWSendPrivateCustomMsgRequest<?> request, Class<T> entityClass, SendMsgListener<T> listener) {
        long sequenceId = System.currentTimeMillis();
        sendCustomMessage(request.content, request.contentType, request.receiverInfo.uid, 1,
                sequenceId, request.extra, request.senderInfo, request.receiverInfo, entityClass, listener);
    }


    /**
     * Group counterpart of sendPrivateCustom, with a null receiver.
     */
    public <T extends NWChatMessageEntity<?>> void sendGroupCustom(NWSendGroupCustomMsgRequest<?> request, Class<T> entityClass, SendMsgListener<T> listener) {
        long sequenceId = System.currentTimeMillis();
        sendCustomMessage(request.content, request.contentType, request.targetId, 2,
                sequenceId, request.extra, request.senderInfo, null, entityClass, listener);
    }

    /**
     * Re-sends a stored message using its own conversation type, target and sequence id instead of
     * a new timestamp, choosing the send path by contentType. Type 1 sends the content string as
     * text. Type 2 treats the string as the image uri to resolve and upload again. Any other value
     * sends the whole content object as custom. The entity's runtime class serves as the entity
     * class, so the rebuilt message has the original's type.
     */
    public <T extends NWChatMessageEntity<?>> void resendPrivateMessage(NWResendPrivateMsgRequest<T> request,
                                                                        SendMsgListener<T> listener) {
        NWChatMessageEntity entity = request.msgEntity;
        int conversationType = entity.conversationType;
        long targetId = entity.targetId;
        int contentType = entity.contentType;
        BaseMessageContent content = entity.content;
        long sequenceId = entity.sequenceId;
        Class clz = entity.getClass();
        if (contentType == 1) {
            sendTextMessage(content.content, targetId, conversationType, sequenceId,
                    request.extra, request.senderInfo, request.receiverInfo, clz, listener);
        } else if (contentType == 2) {
            sendImageMessage(content.content, targetId, conversationType, sequenceId,
                    request.extra, request.senderInfo, request.receiverInfo, clz, listener);
        } else {
            sendCustomMessage(content, contentType, targetId, conversationType, sequenceId,
                    request.extra, request.senderInfo, request.receiverInfo, clz, listener);
        }
    }

    /**
     * Same dispatch as resendPrivateMessage, except that receiver info is always null, as for
     * group sends.
     */
    public <T extends NWChatMessageEntity<?>> void resendGroupMessage(NWResendGroupMsgRequest<T> request,
                                                                      SendMsgListener<T> listener) {
        NWChatMessageEntity entity = request.msgEntity;
        int conversationType = entity.conversationType;
        long targetId = entity.targetId;
        int contentType = entity.contentType;
        BaseMessageContent content = entity.content;
        long sequenceId = entity.sequenceId;
        Class clz = entity.getClass();
        if (contentType == 1) {
            sendTextMessage(content.content, targetId, conversationType, sequenceId,
                    request.extra, request.senderInfo, null, clz, listener);
        } else if (contentType == 2) {
            sendImageMessage(content.content, targetId, conversationType, sequenceId,
                    request.extra, request.senderInfo, null, clz, listener);
        } else {
            sendCustomMessage(content, contentType, targetId, conversationType, sequenceId,
                    request.extra, request.senderInfo, null, clz, listener);
        }
    }


    /**
     * Custom-message pipeline. It creates and inserts a local message, then sets status 1 and
     * calls onSending on the main thread, and sends the content. It finishes in one of two ways:
     * the server's copy is parsed, saved and passed to onSuccess, or the local message gets status
     * 2, goes to onFailed, and is saved.
     */
    private <T extends NWChatMessageEntity<?>, C extends BaseMessageContent> void sendCustomMessage(C content, int contentType, long anotherUserId, int conversationType, long sequenceId,
                                                                                                    @Nullable Object extra,
                                                                                                    @Nullable UserInfoEntity senderInfo,
                                                                                                    @Nullable UserInfoEntity receiverInfo,
                                                                                                    Class<T> entityClass, SendMsgListener<T> listener) {

        // anotherUserId is the target: a receiver uid for private chats, or the group id for group
        // chats.
        final T message = ChatMessageFactory.createCustomMessage(entityClass, content, contentType, conversationType, anotherUserId, sequenceId);
        ChatDatabase.getInstance().insertMessage(message).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<Object, Observable<RspNvwaDefault<T>>>() {
                    @Override
                    public Observable<RspNvwaDefault<T>> call(Object o) {
                        // Status 1 goes with onSending, and status 2 with each onFailed path in
                        // this method. The success path saves the server's message, not this
                        // object.
                        message.status = 1;
                        if (listener != null) {
                            listener.onSending(message);
                        }
                        return ChatNetHelper.sendMessageContent(content, contentType, anotherUserId, conversationType,
                                sequenceId, extra, senderInfo, receiverInfo, entityClass);
                    }
                }).doOnNext(new Action1<RspNvwaDefault<T>>() {
            @Override
            public void call(RspNvwaDefault<T> tResponse) {
                // Rejected or empty responses are handled here and saved with status 2. The filter
                // after this drops them, so parsing and the success subscriber run only for
                // successful responses that carry a raw body.
                if (!tResponse.isSuccess && listener != null) {
                    String errorMsg = tResponse.getErrorMessage();
                    message.status = 2;
                    listener.onFailed(tResponse.getErrorCode(), errorMsg == null ? "" : errorMsg, message);
                    ChatDatabase.getInstance().saveMessage(message);
                } else if (tResponse.getRawResult() == null) {
                    if (listener != null) {
                        message.status = 2;
                        listener.onFailed(-1000, "数据异常", message);
                        ChatDatabase.getInstance().saveMessage(message);
                    }
                }

            }
        }).filter(new Func1<RspNvwaDefault<T>, Boolean>() {
            @Override
            public Boolean call(RspNvwaDefault<T> response) {
                return response.isSuccess && response.getRawResult() != null;
            }
        }).observeOn(Schedulers.io())
                .map(new Func1<RspNvwaDefault<T>, T>() {
                    @Override
                    public T call(RspNvwaDefault<T> tResponse) {
                        // The message sits under the data key of the raw body and is rebuilt as
                        // entityClass. A missing data object, bad JSON or a null result all end in
                        // a RuntimeException, which sends control to the error subscriber below.
                        String result = tResponse.getRawResult();
                        try {
                            JSONObject messageJson = new JSONObject(result);
                            messageJson = messageJson.optJSONObject("data");

                            NWChatMessageEntity newMessage = NWChatMessageEntity.fromJson(messageJson.toString(), entityClass);
                            if (newMessage == null) {
                                throw new ImDataException("数据异常:" + result);
                            }
                            return (T) newMessage;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("NewIm", e.getMessage());
                            throw new RuntimeException("数据异常");
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T message) {
                        // Saves the server's version of the message, then calls clearSessionCache
                        // once the listener has run.
                        ChatDatabase.getInstance().saveMessage(message);
                        if (listener != null) {
                            listener.onSuccess(message);
                        }
                        clearSessionCache();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reached by exceptions from the local insert, the network call or
                        // parsing: the local message is marked status 2, reported, and saved.
                        message.status = 2;
                        if (listener != null) {
                            listener.onFailed(-1000, throwable.getMessage(), message);
                        }
                        ChatDatabase.getInstance().saveMessage(message);
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Text pipeline that follows sendCustomMessage step for step. The only differences are that
     * the local message comes from createTextMessage with content type 1, and the request goes
     * through ChatNetHelper.sendTextMessage.
     */
    private <T extends NWChatMessageEntity<?>> void sendTextMessage(final String text, final long anotherUserId, final int conversationType,
                                                                    long sequenceId, @Nullable Object extra,
                                                                    @Nullable UserInfoEntity senderInfo,
                                                                    @Nullable UserInfoEntity receiverInfo,
                                                                    Class<T> entityClass, final SendMsgListener<T> listener) {
        final T message = ChatMessageFactory.createTextMessage(entityClass, text, 1, conversationType, anotherUserId, sequenceId);
        ChatDatabase.getInstance().insertMessage(message).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<Object, Observable<RspNvwaDefault<T>>>() {
                    @Override
                    public Observable<RspNvwaDefault<T>> call(Object o) {
                        message.status = 1;
                        if (listener != null) {
                            listener.onSending(message);
                        }
                        return ChatNetHelper.sendTextMessage(text, anotherUserId, conversationType, sequenceId, extra,
                                senderInfo, receiverInfo, entityClass);
                    }
                }).doOnNext(new Action1<RspNvwaDefault<T>>() {
            @Override
            public void call(RspNvwaDefault<T> tResponse) {
                if (!tResponse.isSuccess && listener != null) {
                    String errorMsg = tResponse.getErrorMessage();
                    message.status = 2;
                    listener.onFailed(tResponse.getErrorCode(), errorMsg == null ? "" : errorMsg, message);
                    ChatDatabase.getInstance().saveMessage(message);
                } else if (tResponse.getRawResult() == null) {
                    if (listener != null) {
                        message.status = 2;
                        listener.onFailed(-1000, "数据异常", message);
                        ChatDatabase.getInstance().saveMessage(message);
                    }
                }

            }
        }).filter(new Func1<RspNvwaDefault<T>, Boolean>() {
            @Override
            public Boolean call(RspNvwaDefault<T> response) {
                return response.isSuccess && response.getRawResult() != null;
            }
        }).observeOn(Schedulers.io())
                .map(new Func1<RspNvwaDefault<T>, T>() {
                    @Override
                    public T call(RspNvwaDefault<T> tResponse) {
                        // Same data-key parsing as in sendCustomMessage; every failure becomes the
                        // same RuntimeException.
                        String result = tResponse.getRawResult();
                        try {
                            JSONObject messageJson = new JSONObject(result);
                            messageJson = messageJson.optJSONObject("data");

                            NWChatMessageEntity newMessage = NWChatMessageEntity.fromJson(messageJson.toString(), entityClass);
                            if (newMessage == null) {
                                throw new ImDataException("数据异常:" + result);
                            }
                            return (T) newMessage;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("NewIm", e.getMessage());
                            throw new RuntimeException("数据异常");
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T message) {
                        ChatDatabase.getInstance().saveMessage(message);
                        if (listener != null) {
                            listener.onSuccess(message);
                        }
                        clearSessionCache();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        message.status = 2;
                        if (listener != null) {
                            listener.onFailed(-1000, throwable.getMessage(), message);
                        }
                        ChatDatabase.getInstance().saveMessage(message);
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Image pipeline. It resolves the uri to a file path, reads the image size, and inserts a
     * local message pointing at the file. It then checks the file, uploads it, and sends the
     * uploaded url with the width and height read earlier. Unlike the text path it makes two
     * server calls, each with its own failure reporting before a filter.
     */
    private <T extends NWChatMessageEntity<?>> void sendImageMessage(String uri,
                                                                     final long anotherUserId,
                                                                     final int conversationType,
                                                                     long sequenceId,
                                                                     @Nullable Object extra,
                                                                     @Nullable UserInfoEntity senderInfo,
                                                                     @Nullable UserInfoEntity receiverInfo,
                                                                     Class<T> entityClass,
                                                                     final SendMsgListener<T> listener) {
        // The filter further down checks that this resolved path is non-empty and exists before
        // any upload happens.
        final String path = UriPathResolver.getPath(ImContextHolder.getContext(), Uri.parse(uri));
        // The local message stores this file uri as its content, while the content actually sent
        // carries the uploaded url instead.
        final String fileUri = "file://" + path;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Only read the image size, the pixels are not needed here
        options.inJustDecodeBounds = true;
        // Fills outWidth and outHeight without allocating a bitmap; the same values go into both
        // the local message and the sent content.
        BitmapFactory.decodeFile(path, options);

        final T message =
                ChatMessageFactory.createImageMessage(entityClass, fileUri, options.outWidth, options.outHeight, 2, conversationType, anotherUserId, sequenceId);
        // The row is inserted before the path is validated, so an invalid file still leaves a
        // stored local message. The filter reports such files with a null message and emits
        // nothing, which ends the chain before any upload.
        ChatDatabase.getInstance().insertMessage(message).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean o) {
                // Two checks run in order, a non-empty existing path and then
                // UriPathResolver.isImageFile; the first one that fails decides the error text.
                boolean isS = !TextUtils.isEmpty(path) && new File(path).exists();
                if (!isS) {
                    if (listener != null) {
                        listener.onFailed(-1, "图片路径错误，或者无法解析图片路径，" + uri, null);
                    }
                } else {
                    isS = UriPathResolver.isImageFile(path);
                    if (!isS && listener != null) {
                        listener.onFailed(-1, "不是正确的图片文件，" + uri, null);
                    }

                }
                // Only a valid file moves the message to status 1, and only when a listener
                // exists.
                if (isS) {
                    if (listener != null) {
                        message.status = 1;
                        listener.onSending(message);
                    }
                }
                return isS;
            }
        }).flatMap(new Func1<Boolean, Observable<RspNvwaDefault<ImageUploadRspEntity>>>() {
            @Override
            public Observable<RspNvwaDefault<ImageUploadRspEntity>> call(Boolean boo) {
                // Uploads the original file from the path resolved at the start.
                return ImageUploadHelper.uploadImage(new File(path));
            }
        }).doOnNext(new Action1<RspNvwaDefault<ImageUploadRspEntity>>() {
            @Override
            public void call(RspNvwaDefault<ImageUploadRspEntity> uploadRspEntityRsponse) {
                // An upload counts as failed when it is unsuccessful or lacks a result or url.
                // Both cases save the message with status 2, and the filter below drops them so no
                // send follows.
                if (!uploadRspEntityRsponse.isSuccess && listener != null) {
                    String errorMsg = uploadRspEntityRsponse.getErrorMessage();
                    message.status = 2;
                    listener.onFailed(uploadRspEntityRsponse.getErrorCode(), errorMsg == null ? "" : errorMsg, message);
                    ChatDatabase.getInstance().saveMessage(message);
                } else if (uploadRspEntityRsponse.getResultEntity() == null || uploadRspEntityRsponse.getResultEntity().url == null) {
                    if (listener != null) {
                        message.status = 2;
                        listener.onFailed(-1000, "图片上传失败", message);
                        ChatDatabase.getInstance().saveMessage(message);
                    }
                }
            }
        }).filter(new Func1<RspNvwaDefault<ImageUploadRspEntity>, Boolean>() {
            @Override
            public Boolean call(RspNvwaDefault<ImageUploadRspEntity> uploadRspEntityRsponse) {
                return uploadRspEntityRsponse.isSuccess && uploadRspEntityRsponse.getResultEntity() != null && uploadRspEntityRsponse.getResultEntity().url != null;
            }
        }).observeOn(Schedulers.io())
                .map(new Func1<RspNvwaDefault<ImageUploadRspEntity>, ImageUploadRspEntity>() {
                    @Override
                    public ImageUploadRspEntity call(RspNvwaDefault<ImageUploadRspEntity> uploadResponse) {
                        return uploadResponse.getResultEntity();
                    }
                })
                .flatMap(new Func1<ImageUploadRspEntity, Observable<RspNvwaDefault<T>>>() {
                    @Override
                    public Observable<RspNvwaDefault<T>> call(ImageUploadRspEntity imageUploadRspEntity) {
                        // Builds the sent content from the uploaded url and the bounds read before
                        // the upload. For example, a 1080 by 1920 file is sent with width 1080 and
                        // height 1920, whatever the upload response contains.
                        NWImageContent content = new NWImageContent();
                        content.content = imageUploadRspEntity.url;
                        content.width = options.outWidth;
                        content.height = options.outHeight;
                        return ChatNetHelper.sendImageMessage(content, anotherUserId, conversationType, sequenceId, extra, senderInfo, receiverInfo, entityClass);
                    }
                }).filter(new Func1<RspNvwaDefault<T>, Boolean>() {
            @Override
            public Boolean call(RspNvwaDefault<T> tResponse) {
                // This one filter both reports and filters the send response, doing the job of the
                // doOnNext and filter pair used after the upload.
                if (!tResponse.isSuccess && listener != null) {
                    String errorMsg = tResponse.getErrorMessage();
                    message.status = 2;
                    listener.onFailed(tResponse.getErrorCode(), errorMsg == null ? "" : errorMsg, message);
                    ChatDatabase.getInstance().saveMessage(message);
                } else if (tResponse.getRawResult() == null) {
                    if (listener != null) {
                        message.status = 2;
                        listener.onFailed(-1000, "数据异常", message);
                        ChatDatabase.getInstance().saveMessage(message);
                    }
                }
                return tResponse.isSuccess && tResponse.getRawResult() != null && tResponse.getRawResult() != null;
            }
        }).observeOn(Schedulers.io())
                .map(new Func1<RspNvwaDefault<T>, T>() {
                    @Override
                    public T call(RspNvwaDefault<T> sendResponse) {
                        // Same data-key parsing as the other send paths.
                        String result = sendResponse.getRawResult();
                        try {
                            JSONObject messageJson = new JSONObject(result);
                            messageJson = messageJson.optJSONObject("data");

                            NWChatMessageEntity newMessage = NWChatMessageEntity.fromJson(messageJson.toString(), entityClass);
                            if (newMessage == null) {
                                throw new ImDataException("数据异常:" + result);
                            }
                            return (T) newMessage;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("NewIm", e.getMessage());
                            throw new RuntimeException("数据异常");
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T message) {
                        ChatDatabase.getInstance().saveMessage(message);
                        if (listener != null) {
                            listener.onSuccess(message);
                        }
                        clearSessionCache();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors from the insert, upload, send or parsing end here and mark the
                        // local message status 2 before it is saved.
                        message.status = 2;
                        if (listener != null) {
                            listener.onFailed(-1000, throwable.getMessage(), message);
                        }
                        ChatDatabase.getInstance().saveMessage(message);
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * Called after each successful send; it re-runs initialize on the SDK manager's initializer.
     */
    private void clearSessionCache() {
        ImSdkManager.getInstance().initializer.initialize();
    }


    /**
     * Entry point when a conversation opens. It sets hasMore to true, stores the request extra,
     * and marks the conversation read. It then sets latestSequenceId from the stored maximum
     * version before reading the newest local page. An empty page hands over to loadFirstScreen;
     * otherwise the page is delivered with hasMore true, and pullNewMessages fetches whatever the
     * server has after latestSequenceId.
     */
    public <T extends NWChatMessageEntity<?>> void loadHistoryMessages(NWChatMessageRequest request, Class<T> entityClass,
                                                                       @Nullable final ChatMessageListener<T> listener) {
        final long userId = ImSdkManager.getInstance().getUserId();
        hasMore = true;
        extra = request.extra;
        // Passes no callbacks, so the outcome of marking read is not observed here.
        markConversationRead(request.targetId, request.conversationType);

        ChatDatabase.getInstance().queryMaxVersion(userId, request.targetId, request.conversationType).flatMap(new Func1<Long, Observable<List<T>>>() {
            @Override
            public Observable<List<T>> call(Long version) {
                // Must be set before pullNewMessages runs, because that call uses it as its
                // starting version.
                latestSequenceId = version;
                return ChatDatabase.getInstance().queryMessages(entityClass, ImSdkManager.getInstance().getUserId(), request.targetId, request.conversationType, 0L);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<T>>() {
            @Override
            public void call(List<T> listd) {
                // Only an empty local result goes to the server first screen, and on that path
                // latestSequenceId is recomputed after the insert.
                if (listd.size() == 0) {
                    loadFirstScreen(request, entityClass, listener);
                    return;
                }
                earliestSequenceId = ChatMessageFactory.minSequenceId(listd, earliestSequenceId);
                if (listener != null) {
                    listener.onSuccess(listd, true);
                }
                // Runs after the local page is delivered. Newer messages arrive later through
                // newMessageListener, not through this listener.
                pullNewMessages(request, entityClass, false);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                if (listener != null) {
                    listener.onFailed(-1000, throwable.getMessage());
                }
            }
        });
    }


    /**
     * Fetches messages newer than latestSequenceId, stores those not already present, advances
     * latestSequenceId, and hands the new rows to notifyNewMessages. Unsuccessful responses are
     * dropped by the filter with no callback. The print flag only adds a log line, and the timer
     * path sets it.
     */
    private <T extends NWChatMessageEntity<?>> void pullNewMessages(NWChatMessageRequest request, Class<T> entityClass,
                                                                    boolean print) {
        extra = request.extra;
        final long userId = ImSdkManager.getInstance().getUserId();
        ChatNetHelper.loadNewMessages(request.conversationType, request.targetId, latestSequenceId, request.extra)
                .filter(new Func1<RspNvwaDefault<ChatSyncEntity>, Boolean>() {
                    @Override
                    public Boolean call(RspNvwaDefault<ChatSyncEntity> response) {
                        return response.isSuccess && response.getResultEntity() != null;
                    }
                })

                .observeOn(Schedulers.io())
                .map(new Func1<RspNvwaDefault<ChatSyncEntity>, ChatMessagePage<T>>() {
                    @Override
                    public ChatMessagePage<T> call(RspNvwaDefault<ChatSyncEntity> response) {
                        List<ChatMsgTableEntity> msgEntityList = ChatMessageFactory.toTableEntities(response.getResultEntity().messages);
                        // count is taken before duplicates are removed, and it is this value that
                        // decides the follow-up pull in the subscriber.
                        int count = msgEntityList.size();
                        if (count > 0) {
                            // Drop messages that are already stored locally
                            List<Long> existIds = ChatDatabase.getInstance().getDao().queryMessageIdsAfterVersion(userId, request.targetId, request.conversationType, latestSequenceId);

                            // A HashSet of those ids keeps each membership check constant time
                            // while the batch is scanned.
                            Set<Long> ids = new HashSet<>(existIds);

                            Iterator<ChatMsgTableEntity> iterator = msgEntityList.iterator();

                            while (iterator.hasNext()) {
                                ChatMsgTableEntity chatMsgTableEntity = iterator.next();
                                // Removing through the iterator avoids a
                                // ConcurrentModificationException during the scan.
                                if (ids.contains(chatMsgTableEntity.messageId)) {
                                    iterator.remove();
                                }
                            }
                        }

                        if (!msgEntityList.isEmpty()) {
                            // ChatMessageFactory.assignSequence runs on the surviving rows, which
                            // are then inserted synchronously through the dao, since this map
                            // already runs on io.
                            ChatMessageFactory.assignSequence(msgEntityList);
                            ChatDatabase.getInstance().getDao().insertMessages(msgEntityList);
                        }

                        // Recomputed even when nothing was inserted, so the next pull starts from
                        // what the database holds.
                        latestSequenceId = ChatDatabase.getInstance().getDao().queryMaxNonLocalMessageVersion(userId, request.targetId, request.conversationType);

                        List<T> list = ChatMessageFactory.toEntities(msgEntityList, entityClass);
                        if (print) {
                            Logger.e("NvwaImSdk", "ImChatRepository, 长链接定时，拉取新增，过滤后的结果，数据: " + NwGson.get().toJson(list));
                        }
                        // Example: the server returns 20 messages and 5 are already stored, giving
                        // 15 messages in the page and a count of 20.
                        return new ChatMessagePage(list, count);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ChatMessagePage<T>>() {
                    @Override
                    public void call(ChatMessagePage<T> page) {
                        List<T> tList = page.messages;
                        ImChatRepository.this.notifyNewMessages(tList);
                        // A large batch means more messages may be waiting on the server
                        if (page.count >= 15) {
                            // Because count is the size before filtering, the example above
                            // triggers another pull from the updated latestSequenceId even though
                            // only 15 were new. A batch of fewer than 15 ends the loop, and so
                            // does a failed response.
                            pullNewMessages(request, entityClass, false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed; no listener hears about a failed pull.
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Builds a read request for the conversation and passes it to the initializer, with both
     * trailing arguments null.
     */
    private void markConversationRead(long targetId, int conversationType) {
        NWMarkConversationReadRequest request = new NWMarkConversationReadRequest();
        request.conversationType = conversationType;
        request.targetId = targetId;
        ImSdkManager.getInstance().initializer.markRead(request, null, null);
    }

    /**
     * Keeps only messages whose targetId and conversationType equal the bound conversation, so
     * messages for another chat are not delivered. An empty result or a null listener produces no
     * callback.
     */
    private <T extends NWChatMessageEntity<?>> void notifyNewMessages(List<T> uidLongMessages) {
        List<T> filteredList = CollectionUtils.filter(uidLongMessages, new CollectionUtils.Transformer<T, Boolean>() {
            @Override
            public Boolean call(T object) {
                return object.targetId == targetId && object.conversationType == conversationType;
            }
        });
        if (!filteredList.isEmpty()) {
            if (newMessageListener != null) {
                newMessageListener.onNewMessage(filteredList);
            }
        }
    }

    /**
     * Stores a local-only message without any server call, stamped with the current time as its
     * sequence. A request targetId or conversationType of 0 falls back to the bound value; for
     * example, targetId 0 with a bound targetId of 42 stores the message under 42.
     */
    public <C extends BaseMessageContent, T extends NWChatMessageEntity<?>> void insertMessage(NWInsertMessageRequest<C> request, Class<T> entityClass,
                                                                 final CommonListener<T> commonListener) {
        C customContent = request.content;
        int maxContentType = request.customContentType;
        long sequence = System.currentTimeMillis();
        int conversationType = request.conversationType == 0 ? this.conversationType : request.conversationType;
        long targetId = request.targetId == 0 ? this.targetId : request.targetId;
        final T customMessage = ChatMessageFactory.createInsertMessage(entityClass, customContent, maxContentType, conversationType, targetId, sequence);
        // onSuccess receives the locally built message once the insert completes, on the main
        // thread.
        ChatDatabase.getInstance().insertMessage(customMessage).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (commonListener != null) {
                            commonListener.onSuccess(customMessage);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (commonListener != null) {
                            commonListener.onFailed(-1000, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Clears only the listener and the bound target and type. entityClass, extra, the sequence
     * cursors and hasMore keep their values, and reset does not remove the long-connection
     * listener added by start.
     */
    public void reset() {
        newMessageListener = null;
        conversationType = 0;
        targetId = 0;
    }

    /**
     * Pages backward from earliestSequenceId, using local rows first. Example with MIN_PAGE_SIZE
     * 10: a query returning 4 rows while hasMore is true is not delivered, and fetchLatestMessages
     * goes to the server instead. Four rows with hasMore false, or 12 rows either way, are
     * delivered and move the cursor.
     */
    public <T extends NWChatMessageEntity<?>> void loadOlderMessages(NWChatMessageRequest request,
                                                                     Class<T> entityClass,
                                                                     final ChatMessageListener<T> listener) {
        final long userId = ImSdkManager.getInstance().getUserId();
        ChatDatabase.getInstance().queryMessages(entityClass, userId, request.targetId, request.conversationType,
                earliestSequenceId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<T>>() {
            @Override
            public void call(List<T> listd) {
                if (listd.size() < MIN_PAGE_SIZE && hasMore) {
                    fetchLatestMessages(request, entityClass, listener);
                    return;
                }
                earliestSequenceId = ChatMessageFactory.minSequenceId(listd, earliestSequenceId);
                if (listener != null) {
                    listener.onSuccess(listd, hasMore);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                if (listener != null) {
                    listener.onFailed(-1000, throwable.getMessage());
                }
            }
        });
    }

    /**
     * Wires up the live-update paths and should follow bindConversation. The timer callback reads
     * targetId, conversationType, extra and entityClass at the moment it fires, and passes true as
     * the print flag.
     */
    public void start() {
        // Pulls new messages of the bound conversation whenever the trigger fires
        taskRunner.setDelayMillis(5000);
        taskRunner.setCallback(new DelayedTrigger.Callback() {
            @Override
            public void action() {
                // A reset or never-bound repository has 0 here, so the timer fires without doing
                // anything.
                if (conversationType != 0 && targetId != 0) {
                    NWChatMessageRequest request = new NWChatMessageRequest();
                    request.conversationType = conversationType;
                    request.targetId = targetId;
                    request.extra = extra;
                    pullNewMessages(request, entityClass, true);
                }
            }
        });

        // Only these notification types are handled; any other tp, or a null body, is ignored.
        final Set<String> allowedTypes = new HashSet(Arrays.asList(new String[]{"im.n.new_msg", "im.n.create_group", "im.n.dismiss_group", "im.n.join_group", "im.n.quit_group", "im.n.kickout_group"}));

        // Each call to start registers another listener with the manager.
        ImLongConnectionManager.getInstance().addListener(new ImLongConnectionListener() {
            @Override
            public void onNewMsg(@NonNull String tp, @Nullable JSONObject bd) {
                if (allowedTypes.contains(tp) && bd != null) {
                    Logger.e("NvwaImSdk", "ImChatRepository, 收到IM下行，tp: " + tp + "  bd: " + bd.toString());
                    JSONObject msgJson = bd.optJSONObject("msg");
                    // The msg object is checked against the bound target and type as they stand
                    // when the message arrives; only a match goes further.
                    if (ChatMessageFactory.belongsToConversation(targetId, conversationType, msgJson)) {
                        Logger.e("NvwaImSdk", "ImChatRepository, 属于当前会话的IM下行，tp: " + tp + "  bd: " + bd.toString());
                        // For a matching message, three things happen. The trigger is poked so its
                        // callback can pull from the server, the raw JSON is stored, and the
                        // message is parsed and delivered at once without waiting for that pull.
                        taskRunner.poke();
                        ChatDatabase.getInstance().insertRawMessage(msgJson);
                        parseLongConnectionMessage(msgJson);
                    }
                }
            }
        });
    }

    /**
     * Turns one pushed JSON message into an entity of the bound entityClass on the io scheduler,
     * then delivers it on the main thread through notifyNewMessages. A null parse result throws
     * and, like any other error here, is only printed.
     */
    private void parseLongConnectionMessage(JSONObject json) {
        Observable.just(json).subscribeOn(Schedulers.io())
                .map(jsonObject -> jsonObject.toString())
                .map(msgStr -> {
                    NWChatMessageEntity newMessage = NWChatMessageEntity.fromJson(msgStr, entityClass);
                    if (newMessage == null) {
                        throw new ImDataException("数据异常:" + msgStr);
                    }
                    Logger.e("NvwaImSdk", "ImChatRepository, 长链接IM数据抛给上层，数据: " + msgStr);
                    return newMessage;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            List list = new ArrayList<>();
                            list.add(entity);
                            notifyNewMessages(list);
                        },
                        (Action1<Throwable>) Throwable::printStackTrace);
    }


    /**
     * Sets the fields the timer, long-connection and delivery paths read: the listener, the entity
     * class, and the target and type. Until it is called, targetId and conversationType stay 0, so
     * the timer callback does nothing.
     */
    public <T extends NWChatMessageEntity<?>> void bindConversation(long targetId, int conversationType,
                                                                    Class<T> entityClass, OnNewChatMessageListener<T> listener) {
        this.newMessageListener = listener;
        this.entityClass = entityClass;
        this.targetId = targetId;
        this.conversationType = conversationType;
    }
}
