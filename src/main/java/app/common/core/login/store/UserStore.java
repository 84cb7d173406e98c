/*
 * Keeps the logged-in user per model class: of returns one store per class from a static map,
 * getCurrent lazily loads the model as Gson JSON from that class's own preferences file, and save
 * replaces it in memory and on disk, passes its uid and sid to AtomSdk as session ids and tells
 * each listener. fetch posts a user-info request for the stored uid and, when the answer arrives,
 * copies only its profile into the same model object and saves that again, unless the current user
 * was replaced in the meantime. getCurrent, save and the fetch callback's check hold this store's
 * lock; getSaved and addListener take none.
 */
package app.common.core.login.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.network.api.HttpWorkerWrapper;
import com.obronix.common.network.api.NvwaParamEntity;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.user.NvwaUserURLBuilder;
import com.obronix.common.user.api.FetchUserModelListener;
import com.obronix.common.user.api.NvwaUserModel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.atom.core.AtomSdk;
import app.base.AppContext;
import lib.util.common.net.annotation.RequestAnnotations;

/**
 * The logged-in user, one store per model class: kept in memory and in shared preferences, its
 * uid and session handed to the common request parameters, its profile fetched from the server.
 */
public class UserStore<T extends NvwaUserModel> {

    /**
     * Binds this parameter to the "SG_USER_INFO" URL key of NvwaUserURLBuilder; uid is the only
     * field it adds.
     */
    @RequestAnnotations.Request(builder = NvwaUserURLBuilder.class, urlKey = "SG_USER_INFO")
    public static class UserInfoParam extends NvwaParamEntity {
        public long uid;
    }

    /** Told each time the logged-in user changes (null: logged out). */
    public interface Listener {
        void onUserChanged(NvwaUserModel model);
    }

    /**
     * Guarded by the synchronized of(), so each model class gets exactly one store for the
     * process, with its own preferences file and listeners.
     */
    private static final Map<Class<?>, UserStore<?>> stores = new HashMap<>();
    /**
     * Copy-on-write lets save walk the listeners while another thread adds one; addIfAbsent keeps
     * a listener from being told twice.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    private final Class<T> clazz;
    private final Gson gson = new Gson();
    private T current;
    /**
     * Set once the preferences have been read, so a stored absence (current null) is not read
     * again on every call; changes other code makes to the file afterwards are not seen.
     */
    private boolean loaded;

    private UserStore(Class<T> clazz) {
        this.clazz = clazz;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T extends NvwaUserModel> UserStore<T> of(Class<T> clazz) {
        UserStore<T> store = (UserStore<T>) stores.get(clazz);
        if (store == null) {
            store = new UserStore<>(clazz);
            stores.put(clazz, store);
        }
        return store;
    }

    private SharedPreferences sp() {
        return AppContext.getContext().getSharedPreferences("user_store_" + clazz.getName(), Context.MODE_PRIVATE);
    }

    public synchronized T getCurrent() {
        if (!loaded) {
            loaded = true;
            String json = sp().getString("model", null);
            current = json != null ? gson.fromJson(json, clazz) : null;
        }
        return current;
    }

    /** The model as last saved, read anew: callers change the current one in place before they save it. */
    public T getSaved() {
        String json = sp().getString("model", null);
        return json != null ? gson.fromJson(json, clazz) : null;
    }

    public void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public long getId() {
        T m = getCurrent();
        return m != null ? m.uid : 0;
    }

    /** Keeps the model as the logged-in user (null: nobody is logged in). */
    @SuppressWarnings("unchecked")
    public synchronized void save(NvwaUserModel model) {
        current = (T) model;
        loaded = true;
        // Logging out removes the key, so getSaved and a fresh load both return null.
        if (model == null) {
            sp().edit().remove("model").apply();
        } else {
            sp().edit().putString("model", gson.toJson(model)).apply();
        }
        // After logout both session ids are handed over as empty strings rather than null.
        AtomSdk.getInstance().newBuilder()
                .setSessionIds(model != null ? String.valueOf(model.uid) : "", model != null ? model.sid : "").apply();
        // Listeners run on the caller's thread while this store's lock is held.
        for (Listener listener : listeners) {
            listener.onUserChanged(model);
        }
    }

    public void update(NvwaUserModel model) {
        save(model);
    }

    /** Reads the user's profile from the server into the stored model. */
    @SuppressWarnings("unchecked")
    public void fetch(long id, final FetchUserModelListener<? super T> listener) {
        final T model = getCurrent();
        // Only the user already stored can be fetched: for another id, or with nobody stored, the
        // listener gets error -1 and no request goes out.
        if (model == null || model.uid != id) {
            if (listener != null) {
                listener.onError(new NvwaError(-1, "no stored user " + id));
            }
            return;
        }
        UserInfoParam param = new UserInfoParam();
        param.uid = id;
        HttpWorkerWrapper.post(param, new RspNvwaDefault<>(clazz), null, (byte) 0).subscribe(rsp -> {
            if (rsp.isSuccess() && rsp.getResultEntity() != null) {
                boolean stale;
                synchronized (UserStore.this) {
                    // Identity comparison: any save of another object during the request, even one
                    // with the same uid, makes the answer stale, so a profile is only written into
                    // the object that started the fetch.
                    stale = getCurrent() != model;
                    if (!stale) {
                        // Only the profile comes from the answer; the stored model's other fields,
                        // its sid for one, stay as they were.
                        model.profile = rsp.getResultEntity().profile;
                        save(model);
                    }
                }
                if (stale) {
                    if (listener != null) {
                        listener.onError(new NvwaError(-1, "user changed during fetch " + id));
                    }
                    return;
                }
                if (listener != null) {
                    listener.onNewData(model);
                }
            } else if (listener != null) {
                listener.onError(new NvwaError(rsp.getErrorCode(), rsp.getErrorMessage()));
            }
        }, e -> {
            if (listener != null) {
                // Transport errors become code -1 with the message text; a null message becomes
                // the string "null".
                listener.onError(new NvwaError(-1, String.valueOf(e.getMessage())));
            }
        });
    }
}
