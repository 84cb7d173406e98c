/*
 * Keeps the signed-in user's conversation list in the IM store and serves it to callers and
 * listeners. sync reads the largest stored version. It asks the server for the first screen when
 * that version is 0, else for what changed since, and stores the answer on an io thread.
 * getConversationList syncs and then reads the newest page from the store, and
 * getConversationHistoryList pages backward from the earliestVersionId cursor that the first call
 * sets. A new-message push on the long link, once startListening has been called, triggers
 * initialize, which syncs and re-reads the list for every listener. markRead and
 * deleteConversation change the store only after the server reports success, then notify the
 * listeners.
 */
package app.im.group;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.newimcomponent.api.listener.CommonListener;
import com.obronix.common.newimcomponent.api.listener.ConversationListListener;
import com.obronix.common.newimcomponent.api.listener.ImLongConnectionListener;
import com.obronix.common.newimcomponent.api.listener.OnNewConversationListener;
import com.obronix.common.newimcomponent.api.model.NWConversationEntity;
import com.obronix.common.newimcomponent.api.model.NWRspDeleteConversationEntity;
import com.obronix.common.newimcomponent.api.model.NWRspMarkConversationReadEntity;
import com.obronix.common.newimcomponent.api.model.request.NWConversationListRequest;
import com.obronix.common.newimcomponent.api.model.request.NWDeleteConversationRequest;
import com.obronix.common.newimcomponent.api.model.request.NWMarkConversationReadRequest;
import com.obronix.common.newimcomponent.db.table.ConversationTableEntity;
import com.obronix.common.newimcomponent.domain.entity.RspConversationListEntity;
import com.obronix.common.newimcomponent.net.ConversationNetHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.chat.dao.ChatDatabase;
import app.im.ImSdkManager;
import app.im.longconnection.ErrorCodes;
import app.im.longconnection.ImLongConnectionManager;
import app.im.util.GsonProvider;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The conversation list: kept in the IM store, brought up to date from the server (first screen,
 * then what changed since the newest stored version), and handed to the registered listeners
 * whenever it changes (a message came down the long link, a conversation was read or deleted).
 */
public class ConversationListManager {

    /**
     * Rows read per page. Each callback also uses it to signal the last page: 49 rows report true,
     * 50 report false.
     */
    public static final int PAGE_SIZE = 50;

    /** Fails a request with the server's error code and message. */
    static final class ServerError extends RuntimeException {
        /**
         * The server's code, which reaches listener.onFailed through code().
         */
        final int code;

        ServerError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Maps each listener to the class its list is parsed into. LinkedHashMap keeps registration
     * order for notifications, and registering the same listener again swaps its class without
     * moving it.
     */
    private final Map<OnNewConversationListener, Class> listeners = new LinkedHashMap<>();
    /** Version cursor of the history pages: the smallest version handed out so far. */
    private long earliestVersionId = 0L;
    /**
     * The extra of the last list request. Every later server call sends it, including syncs
     * started by a push.
     */
    private Object extra;
    /**
     * Ensures newMessageListener is added to the long link only once. It is never reset.
     */
    private boolean listening = false;

    /**
     * Only the new-message push type triggers a sync, and its body is not read.
     */
    private final ImLongConnectionListener newMessageListener = (tp, bd) -> {
        if ("im.n.new_msg".equals(tp)) {
            initialize();
        }
    };

    private static long host() {
        return ImSdkManager.getInstance().getUserId();
    }

    /**
     * A failed response and a success with a null result both become ServerError, so either one
     * ends in the caller's onFailed with a code.
     */
    private static <E> E result(RspNvwaDefault<E> rsp) {
        if (!rsp.isSuccess) {
            throw new ServerError(rsp.getErrorCode(), rsp.getErrorMessage());
        }
        if (rsp.getResultEntity() == null) {
            throw new ServerError(ErrorCodes.GENERAL_ERROR, "数据异常");
        }
        return rsp.getResultEntity();
    }

    /**
     * Any other throwable, such as a parse error, is reported as GENERAL_ERROR.
     */
    private static int code(Throwable t) {
        return t instanceof ServerError ? ((ServerError) t).code : ErrorCodes.GENERAL_ERROR;
    }

    /**
     * Stores the conversations the server sent for the user who asked (an answer that arrives
     * after a user switch stays that user's); answers whether older ones remain.
     */
    private static boolean store(RspConversationListEntity page, long host) {
        // Non-object entries are skipped. hostUid comes from the host captured when the request
        // began, not from the current user.
        List<ConversationTableEntity> rows = new ArrayList<>();
        for (JsonElement conversation : page.conversations) {
            if (conversation != null && conversation.isJsonObject()) {
                ConversationTableEntity row = ConversationTableEntity.fromJson(conversation);
                row.hostUid = host;
                rows.add(row);
            }
        }
        // Skips the DAO call for an empty page.
        if (!rows.isEmpty()) {
            ChatDatabase.getInstance().getDao().insertConversations(rows);
        }
        return page.hasMore;
    }

    /** Stored conversations older than the version (newest first), read as the class. */
    private static <T> List<T> read(Class<T> entityClass, long beforeVersion) {
        // Null rows are skipped. A row Gson cannot parse throws, and the throw reaches the
        // caller's error path.
        List<T> result = new ArrayList<>();
        for (String row : ChatDatabase.getInstance().getDao()
                .queryConversationOriginDataBeforeVersion(host(), beforeVersion, PAGE_SIZE)) {
            if (row != null) {
                result.add(GsonProvider.getGson().fromJson(row, entityClass));
            }
        }
        return result;
    }

    /** Brings the store up to date with the server: the first screen, else what changed since. */
    private Observable<Boolean> sync() {
        // The user is captured before any thread switch, so the version lookup and the stored rows
        // both belong to the user who asked.
        final long host = host();
        // 0 means nothing is stored, or only version 0, because queryLong returns 0 for an empty
        // MAX. In that case the first screen is requested instead of changes.
        return Observable.fromCallable(() -> ChatDatabase.getInstance().getDao().queryMaxConversationVersion(host))
                .subscribeOn(Schedulers.io())
                .flatMap(version -> version == 0L
                        ? ConversationNetHelper.loadFirstScreenConversations(extra)
                        : ConversationNetHelper.loadNewConversations(version, extra))
                .observeOn(Schedulers.io())
                .map(rsp -> store(result(rsp), host));
    }

    public <T extends NWConversationEntity<?>> void getConversationList(NWConversationListRequest request, Class<T> entityClass,
                                                                      final ConversationListListener<T> listener) {
        extra = request.extra;
        // hasMore is not used, and the last page is judged by the list size alone.
        sync().map(hasMore -> {
            List<T> list = read(entityClass, Long.MAX_VALUE);
            // Resets the history cursor to the oldest version on this page. It is set to 0 when no
            // row has a positive version.
            earliestVersionId = minVersion(list, Long.MAX_VALUE);
            return list;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            if (listener != null) {
                listener.onSuccess(list, list.size() < PAGE_SIZE);
            }
        }, throwable -> {
            if (listener != null) {
                listener.onFailed(code(throwable), throwable.getMessage());
            }
        });
    }

    /** The next page of older conversations: from the store, else from the server. */
    public <T extends NWConversationEntity<?>> void getConversationHistoryList(NWConversationListRequest request, Class<T> entityClass,
                                                                             final ConversationListListener<T> listener) {
        extra = request.extra;
        // A cursor of 0 means start from the newest, so Long.MAX_VALUE lets every stored version
        // through.
        final long before = earliestVersionId == 0L ? Long.MAX_VALUE : earliestVersionId;
        final long host = host();
        // The server is asked only when the store has nothing older and the cursor is real. With
        // before at Long.MAX_VALUE and an empty store, an empty list is reported as the last page.
        Observable.fromCallable(() -> read(entityClass, before))
                .subscribeOn(Schedulers.io())
                .flatMap(stored -> stored.isEmpty() && before != Long.MAX_VALUE
                        ? ConversationNetHelper.loadConversationHistory(before, extra)
                        .observeOn(Schedulers.io())
                        .map(rsp -> {
                            // The server's page is stored first and then read back with the same
                            // cursor, so the caller gets rows in the store's order and shape.
                            store(result(rsp), host);
                            return read(entityClass, before);
                        })
                        : Observable.just(stored))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // With before 1200 and versions 1150 and 1100 read, the cursor becomes 1100.
                    // An empty list leaves it at before, or at 0 when before is Long.MAX_VALUE.
                    earliestVersionId = minVersion(list, before);
                    if (listener != null) {
                        listener.onSuccess(list, list.size() < PAGE_SIZE);
                    }
                }, throwable -> {
                    if (listener != null) {
                        listener.onFailed(code(throwable), throwable.getMessage());
                    }
                });
    }

    /**
     * Only positive versions lower the minimum. Long.MAX_VALUE left unchanged is turned into 0,
     * which means no cursor.
     */
    private static long minVersion(List<? extends NWConversationEntity<?>> list, long current) {
        long min = current;
        for (NWConversationEntity<?> conversation : list) {
            if (conversation.versionId > 0 && conversation.versionId < min) {
                min = conversation.versionId;
            }
        }
        return min == Long.MAX_VALUE ? 0L : min;
    }

    public <T extends NWConversationEntity<?>> void registerListener(Class<T> entityClass, OnNewConversationListener<T> listener) {
        // The lock serves both register and unregister, which may run on any thread, and the copy
        // made in notifyListeners.
        synchronized (listeners) {
            listeners.put(listener, entityClass);
        }
    }

    public <T extends NWConversationEntity<?>> void unregisterListener(OnNewConversationListener<T> listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Hands the stored list to every registered listener, each in its own class. */
    @SuppressWarnings("unchecked")
    private void notifyListeners() {
        // Copying under the lock lets the store reads and scheduling run without holding it, even
        // if a listener unregisters meanwhile.
        Map<OnNewConversationListener, Class> snapshot;
        synchronized (listeners) {
            snapshot = new LinkedHashMap<>(listeners);
        }
        for (Map.Entry<OnNewConversationListener, Class> entry : snapshot.entrySet()) {
            // Each listener gets its own list, parsed into its registered class and read on the
            // calling thread. Delivery then moves to the main thread.
            List list = read(entry.getValue(), Long.MAX_VALUE);
            AndroidSchedulers.mainThread().createWorker().schedule(() -> entry.getKey().onNewConversation(list));
        }
    }

    /** Brings the list up to date with the server and hands it to the listeners. */
    public void initialize() {
        // Errors are only printed, so listeners hear nothing when a sync fails.
        sync().subscribe(hasMore -> notifyListeners(), Throwable::printStackTrace);
    }

    /** Follows new messages on the long link. */
    public void startListening() {
        // Adds the listener on the first call only, and the manager never removes it.
        if (!listening) {
            listening = true;
            ImLongConnectionManager.getInstance().addListener(newMessageListener);
        }
    }

    /**
     * Returns without change when the conversation is not stored.
     */
    private void setUnreadCount(long targetId, int conversationType, int count) {
        ConversationTableEntity row = ChatDatabase.getInstance().getDao().queryConversation(host(), targetId, conversationType);
        if (row == null) {
            return;
        }
        row.unreadCount = count;
        // The JSON copy is changed as well because read parses originDataString, not the
        // unreadCount column.
        if (row.originDataString != null) {
            // getAsJsonObject throws when the stored text is not a JSON object, and in markRead
            // that throw reaches onFailed.
            JsonObject json = JsonParser.parseString(row.originDataString).getAsJsonObject();
            json.addProperty("unread_count", count);
            row.originDataString = json.toString();
        }
        ChatDatabase.getInstance().getDao().updateConversation(row);
    }

    @SuppressWarnings("unchecked")
    public <T extends NWRspMarkConversationReadEntity<?>> void markRead(NWMarkConversationReadRequest request,
                                                                      @Nullable Class<T> entityClass,
                                                                      @Nullable final CommonListener<T> listener) {
        // With no class given, the response is parsed into the base read-result type.
        Class<T> resultClass = entityClass != null ? entityClass : (Class<T>) (Class) NWRspMarkConversationReadEntity.class;
        ConversationNetHelper.markConversationRead(request, resultClass)
                .observeOn(Schedulers.io())
                .map(rsp -> {
                    T entity = result(rsp);
                    // The local count is cleared only after result confirms the server succeeded.
                    // The listeners then get the new list.
                    setUnreadCount(request.targetId, request.conversationType, 0);
                    notifyListeners();
                    return entity;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (listener != null) {
                        listener.onSuccess(entity);
                    }
                }, throwable -> {
                    if (listener != null) {
                        listener.onFailed(code(throwable), throwable.getMessage());
                    }
                });
    }

    public <T extends NWRspDeleteConversationEntity<?>> void deleteConversation(NWDeleteConversationRequest request,
                                                                              Class<T> entityClass,
                                                                              final CommonListener<T> listener) {
        ConversationNetHelper.deleteConversation(request, entityClass)
                .observeOn(Schedulers.io())
                .map(rsp -> {
                    T entity = result(rsp);
                    // The local conversation data goes only after the server confirms the delete,
                    // and the DAO runs the removal in one transaction.
                    ChatDatabase.getInstance().getDao().deleteConversationData(host(), request.targetId, request.conversationType);
                    notifyListeners();
                    return entity;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (listener != null) {
                        listener.onSuccess(entity);
                    }
                }, throwable -> {
                    if (listener != null) {
                        listener.onFailed(code(throwable), throwable.getMessage());
                    }
                });
    }
}
