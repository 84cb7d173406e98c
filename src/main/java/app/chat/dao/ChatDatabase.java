package app.chat.dao;

import android.content.Context;

import androidx.room.Room;

import com.obronix.common.newimcomponent.api.model.NWChatMessageEntity;
import com.obronix.common.newimcomponent.db.ImDatabase;
import com.obronix.common.newimcomponent.db.table.ChatMsgTableEntity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.im.ImContextHolder;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The IM store on this device: the Room database of messages and conversations, with the reads
 * and writes the chat needs as Observables that run on the IO scheduler.
 */
public class ChatDatabase {

    /** Messages read from the store per page. */
    public static final int PAGE_SIZE = 30;

    private static volatile ChatDatabase instance;

    private final ImDatabase database;

    private ChatDatabase(Context context) {
        database = Room.databaseBuilder(context.getApplicationContext(), ImDatabase.class, "nvwa_im.db")
                .allowMainThreadQueries()
                .build();
    }

    public static ChatDatabase getInstance() {
        if (instance == null) {
            synchronized (ChatDatabase.class) {
                if (instance == null) {
                    instance = new ChatDatabase(ImContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    public ChatDao getDao() {
        return database.getImDao();
    }

    private static <T> Observable<T> io(Callable<T> callable) {
        return Observable.fromCallable(callable).subscribeOn(Schedulers.io());
    }

    public Observable<Boolean> insertMessages(List<ChatMsgTableEntity> entities) {
        return io(() -> {
            getDao().insertMessages(entities);
            return true;
        });
    }

    /** Stores a message this device made (not yet on the server). */
    public Observable<Boolean> insertMessage(NWChatMessageEntity<?> message) {
        return io(() -> getDao().insertMessage(ChatMsgTableEntity.fromChatMsgEntity(message)) != -1L);
    }

    /** Stores a message, replacing this device's copy with the same sequence id. */
    public void saveMessage(NWChatMessageEntity<?> message) {
        io(() -> getDao().saveChatMessage(ChatMsgTableEntity.fromChatMsgEntity(message)))
                .subscribe(id -> { }, Throwable::printStackTrace);
    }

    /** Stores a message as the long link brought it. */
    public void insertRawMessage(JSONObject msgJson) {
        if (msgJson == null) {
            return;
        }
        io(() -> getDao().saveChatMessage(ChatMsgTableEntity.fromJson(msgJson.toString())))
                .subscribe(id -> { }, Throwable::printStackTrace);
    }

    /**
     * One page of a conversation's messages older than the version cursor (0: the newest page),
     * oldest first.
     */
    public <T extends NWChatMessageEntity<?>> Observable<List<T>> queryMessages(Class<T> entityClass, long userId,
                                                                             long targetId, int conversationType,
                                                                             long versionId) {
        return io(() -> {
            long bound = versionId == 0L ? Long.MAX_VALUE : versionId;
            List<String> rows = getDao().queryOriginDataBeforeVersion(userId, targetId, conversationType, bound, PAGE_SIZE);
            List<T> messages = new ArrayList<>(rows.size());
            for (int i = rows.size() - 1; i >= 0; i--) {
                T message = NWChatMessageEntity.fromJson(rows.get(i), entityClass);
                if (message != null) {
                    messages.add(message);
                }
            }
            return messages;
        });
    }

    public Observable<Long> queryMinVersion(long userId, long targetId, int conversationType) {
        return io(() -> getDao().queryMinMessageVersion(userId, targetId, conversationType));
    }

    public Observable<Long> queryMaxVersion(long userId, long targetId, int conversationType) {
        return io(() -> getDao().queryMaxNonLocalMessageVersion(userId, targetId, conversationType));
    }

    /** Drops what the store holds for this user. */
    public void clearCache(long userId) {
        getDao().deleteAllByHost(userId);
    }
}
