/*
 * Runs room moderation: it loads admin and muted-user lists, sends set/cancel admin, mute/unmute
 * and kick/unkick commands over the room connection, and relays server pushes about those changes
 * to caller listeners. Each command method stamps opType 1 (apply) or 2 (revoke) onto the caller's
 * param and sends it under a command type. The reply then goes through isSuccess, buildError and
 * extractData into the listener. Push registration wraps each caller listener in a room message
 * listener stored in one of three maps, so unregistering must pass the same caller listener to
 * find its wrapper.
 */
package room.management.impl;

import android.text.TextUtils;

import com.obronix.common.baselibcomponent.dispatcher.CallbackDispatcher;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.utils.GsonManager;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;
import com.obronix.common.roomcomponent.api.LiveRoomMsgListener;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.RoomManagementService;
import com.obronix.common.roomcomponent.api.RoomMsgEntityCallback;
import com.obronix.common.roomcomponent.api.RoomService;
import com.obronix.common.roomcomponent.api.entity.AdministratorLists;
import com.obronix.common.roomcomponent.api.entity.ForbidTalkConnEntity;
import com.obronix.common.roomcomponent.api.entity.ForbidTalkResultEntity;
import com.obronix.common.roomcomponent.api.entity.ForbidUserLists;
import com.obronix.common.roomcomponent.api.entity.GetRoomAllInfoParam;
import com.obronix.common.roomcomponent.api.entity.KickOutConnEntity;
import com.obronix.common.roomcomponent.api.entity.KickOutResultEntity;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;
import com.obronix.common.roomcomponent.api.entity.SetUpAdministratorsConnEntity;
import com.obronix.common.roomcomponent.api.entity.SetUpAdministratorsResultEntity;
import com.obronix.common.roomcomponent.api.listener.AdministratorsListener;
import com.obronix.common.roomcomponent.api.listener.ForbidConnListener;
import com.obronix.common.roomcomponent.api.listener.ForbidTalkResultListener;
import com.obronix.common.roomcomponent.api.listener.ForbidUserListsListener;
import com.obronix.common.roomcomponent.api.listener.GetAllRoomInfoListener;
import com.obronix.common.roomcomponent.api.listener.KickOutConnListener;
import com.obronix.common.roomcomponent.api.listener.KickOutResultListener;
import com.obronix.common.roomcomponent.api.listener.SetUpAdministratorsConnListener;
import com.obronix.common.roomcomponent.api.listener.SetUpAdministratorsResultListener;
import com.obronix.common.roomcomponent.repository.GetUnForbidListsDataSource;
import com.obronix.common.roomcomponent.repository.ManagerListsDataSource;

import androidx.annotation.NonNull;

import app.service.ServiceLocator;

import app.im.room.message.RoomConnectionManager;
import app.room.lists.AdminListRepository;
import app.room.lists.ForbidListRepository;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RoomManagementServiceImpl implements RoomManagementService {
    /**
     * Maps each caller admin-change listener to the room listener made for it. register adds the
     * entry, and unRegister removes it to find the object to detach from RoomService; the other
     * two maps do the same for mute and kick pushes.
     */
    private final Map<SetUpAdministratorsConnListener, LiveRoomMsgListener> administratorsConnListeners = new HashMap<>();
    private final Map<ForbidConnListener, LiveRoomMsgListener> forbidTalkConnListeners = new HashMap<>();
    private final Map<KickOutConnListener, LiveRoomMsgListener> kickOutConnListeners = new HashMap<>();

    /**
     * Builds a repository over a ManagerListsDataSource for the given type and gives it a
     * dispatcher wrapping the listener. Results reach the listener only through that dispatcher,
     * and this method keeps no reference to the repository.
     */
    @Override
    public <T extends AdministratorLists> void getAdministrators(String targetId, Class<T> administratorListsType, AdministratorsListener listener) {
        AdminListRepository<T> repository = new AdminListRepository<>(targetId, new ManagerListsDataSource<>(administratorListsType), administratorListsType);
        repository.setDispatcher(new CallbackDispatcher<>(listener));
    }

    /**
     * Same shape as getAdministrators, but uses a ForbidListRepository over a
     * GetUnForbidListsDataSource, with results reaching the listener through the dispatcher.
     */
    @Override
    public <T extends ForbidUserLists> void getForbidUsers(String targetId, Class<T> classType, ForbidUserListsListener listener) {
        ForbidListRepository<T> repository = new ForbidListRepository<>(targetId, new GetUnForbidListsDataSource<>(classType), classType);
        repository.setDispatcher(new CallbackDispatcher<>(listener));
    }

    @Override
    public <T extends SetUpAdministratorsResultEntity> void setUpAdministrator(@NonNull ConnMessageEntity.SetUpAdministratorParamEntity param, Class<T> setUpResultType, SetUpAdministratorsResultListener<T> listener) {
        // opType 1 makes the "c.ram" command grant admin, and cancelAdministrator sends the same
        // command with 2. The caller's param object is changed in place, so a param reused across
        // both calls carries whichever value was set last.
        param.opType = 1;
        RoomConnectionManager.getInstance().sendBusinessMessage("c.ram", param, new RoomCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A reply counts as success only when it has a "b" object whose "err" is 0. Any
                // other reply, null included, goes to onError with the code and text pulled out by
                // buildError.
                if (!isSuccess(jsonObject)) {
                    NvwaError error = buildError(jsonObject);
                    listener.onError(error);
                } else {
                    // The result is parsed from ms[0].bd. If that path is missing, extractData
                    // returns an empty object, so Gson yields an instance with default fields
                    // rather than null.
                    T setUpResult = GsonManager.getInstance().fromJson(extractData(jsonObject).toString(), setUpResultType);
                    listener.onNewData(setUpResult);
                }
            }

            @Override
            public void onFail(int errCode, Throwable error) {
                // With a null Throwable nothing is reported, so for that failure the listener gets
                // neither onNewData nor onError.
                if (error != null) {
                    listener.onError(new NvwaError(errCode, error.getMessage()));
                }
            }
        });

    }

    @Override
    public <T extends SetUpAdministratorsResultEntity> void cancelAdministrator(@NonNull ConnMessageEntity.SetUpAdministratorParamEntity param, Class<T> setUpResultType, SetUpAdministratorsResultListener<T> listener) {
        // opType 2 on the same "c.ram" command revokes admin, and the reply is handled exactly as
        // in setUpAdministrator.
        param.opType = 2;
        RoomConnectionManager.getInstance().sendBusinessMessage("c.ram", param, new RoomCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (!isSuccess(jsonObject)) {
                    NvwaError error = buildError(jsonObject);
                    listener.onError(error);
                } else {
                    T setUpResult = GsonManager.getInstance().fromJson(extractData(jsonObject).toString(), setUpResultType);
                    listener.onNewData(setUpResult);
                }
            }

            @Override
            public void onFail(int errCode, Throwable error) {
                if (error != null) {
                    listener.onError(new NvwaError(errCode, error.getMessage()));
                }
            }
        });
    }


    /**
     * Every registered room listener receives all room messages, so this one filters by type. One
     * room listener is kept per caller listener, so registering it again adds no second one, and
     * unRegisterAdministratorsConnListener removes it.
     */
    @Override
    public void registerAdministratorsConnListener(SetUpAdministratorsConnListener listener) {
        ServiceLocator.getInstance().getService(RoomService.class).registerRoomConnection(administratorsConnListeners.computeIfAbsent(listener, key -> new LiveRoomMsgListener() {
            @Override
            public void onHandleRoomDestroy(String destroyRoomId) {

            }

            @Override
            public void onHandleMessage(String receiveRoomId, @NonNull MsgItemResEntity msgItemResEntity) {
                // Messages with a null body are dropped, and so is a body whose string form is
                // empty.
                if (msgItemResEntity.body == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msgItemResEntity.body.toString())) {
                    // The body is parsed before the type is checked, so every non-empty message of
                    // any type goes through Gson into this entity even when it is then dropped.
                    SetUpAdministratorsConnEntity connEntity = GsonManager.getInstance().fromJson(msgItemResEntity.body.toString(), SetUpAdministratorsConnEntity.class);
                    // "cr.c.ram" reports a granted admin as true and "cr.n.ram" a revoked one as
                    // false; messages of any other type reach the caller listener not at all.
                    if (msgItemResEntity.type.equals("cr.c.ram")) {
                        // 设置管理员
                        listener.onNewData(true, connEntity);

                    } else if (msgItemResEntity.type.equals("cr.n.ram")) {
                        // 取消管理员
                        listener.onNewData(false, connEntity);
                    }
                }
            }
        }));
    }

    @Override
    public void unRegisterAdministratorsConnListener(SetUpAdministratorsConnListener listener) {
        // remove returns null for a listener that was never registered or was already removed, and
        // that null is what unRegisterRoomConnection then receives.
        ServiceLocator.getInstance().getService(RoomService.class).unRegisterRoomConnection(administratorsConnListeners.remove(listener));
    }

    @Override
    public <T extends ForbidTalkResultEntity> void forbidTalk(@NonNull ConnMessageEntity.ForbidParamEntity param, Class<T> forbidTalkResultType, ForbidTalkResultListener<T> listener) {
        // opType 1 on "c.cf" mutes the user and unForbidTalk sends 2; success, error and parsing
        // follow the same path as the admin commands.
        param.opType = 1;
        RoomConnectionManager.getInstance().sendBusinessMessage("c.cf", param, new RoomCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (!isSuccess(jsonObject)) {
                    NvwaError error = buildError(jsonObject);
                    listener.onError(error);
                } else {
                    T forbidTalkResult = GsonManager.getInstance().fromJson(extractData(jsonObject).toString(), forbidTalkResultType);
                    listener.onNewData(forbidTalkResult);
                }
            }

            @Override
            public void onFail(int errCode, Throwable error) {
                // A null Throwable is silently dropped here too, leaving the listener without any
                // callback.
                if (error != null) {
                    listener.onError(new NvwaError(errCode, error.getMessage()));
                }
            }
        });
    }

    @Override
    public <T extends ForbidTalkResultEntity> void unForbidTalk(@NonNull ConnMessageEntity.ForbidParamEntity param, Class<T> forbidTalkResultType, ForbidTalkResultListener<T> listener) {
        // opType 2 on "c.cf" lifts the mute.
        param.opType = 2;
        RoomConnectionManager.getInstance().sendBusinessMessage("c.cf", param, new RoomCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (!isSuccess(jsonObject)) {
                    NvwaError error = buildError(jsonObject);
                    listener.onError(error);
                } else {
                    T forbidTalkResult = GsonManager.getInstance().fromJson(extractData(jsonObject).toString(), forbidTalkResultType);
                    listener.onNewData(forbidTalkResult);
                }
            }

            @Override
            public void onFail(int errCode, Throwable error) {
                if (error != null) {
                    listener.onError(new NvwaError(errCode, error.getMessage()));
                }
            }
        });
    }

    @Override
    public void registerForbidTalkConnListener(ForbidConnListener listener) {
        // Same wrapper pattern as the admin listener, keyed in forbidTalkConnListeners. "cr.c.cf"
        // delivers true for a mute and "cr.n.cf" false for an unmute, and a repeat call reuses the
        // stored wrapper.
        ServiceLocator.getInstance().getService(RoomService.class).registerRoomConnection(forbidTalkConnListeners.computeIfAbsent(listener, key -> new LiveRoomMsgListener() {
            @Override
            public void onHandleRoomDestroy(String destroyRoomId) {

            }

            @Override
            public void onHandleMessage(String receiveRoomId, @NonNull MsgItemResEntity msgItemResEntity) {
                if (msgItemResEntity.body == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msgItemResEntity.body.toString())) {
                    // As with admin pushes, parsing happens before the type check, for every
                    // non-empty body.
                    ForbidTalkConnEntity connEntity = GsonManager.getInstance().fromJson(msgItemResEntity.body.toString(), ForbidTalkConnEntity.class);
                    if (msgItemResEntity.type.equals("cr.c.cf")) {
                        // 用户被禁言
                        listener.onNewData(true, connEntity);

                    } else if (msgItemResEntity.type.equals("cr.n.cf")) {
                        // 用户被解禁
                        listener.onNewData(false, connEntity);
                    }
                }
            }
        }));
    }

    @Override
    public void unRegisterForbidTalkConnListener(ForbidConnListener listener) {
        // Needs the same listener instance passed to registerForbidTalkConnListener, since that is
        // the map key.
        ServiceLocator.getInstance().getService(RoomService.class).unRegisterRoomConnection(forbidTalkConnListeners.remove(listener));
    }

    @Override
    public <T extends KickOutResultEntity> void kickOut(@NonNull ConnMessageEntity.KickOutParamEntity param, Class<T> classType, KickOutResultListener<T> listener) {
        // opType 1 on "c.kick" removes the user from the room, and unKickOut sends 2 to undo it.
        param.opType = 1;
        RoomConnectionManager.getInstance().sendBusinessMessage("c.kick", param, new RoomCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (!isSuccess(jsonObject)) {
                    NvwaError error = buildError(jsonObject);
                    listener.onError(error);
                } else {
                    T kickOutResult = GsonManager.getInstance().fromJson(extractData(jsonObject).toString(), classType);
                    listener.onNewData(kickOutResult);
                }
            }

            @Override
            public void onFail(int errCode, Throwable error) {
                if (error != null) {
                    listener.onError(new NvwaError(errCode, error.getMessage()));
                }
            }
        });
    }

    @Override
    public <T extends KickOutResultEntity> void unKickOut(@NonNull ConnMessageEntity.KickOutParamEntity param, Class<T> classType, KickOutResultListener<T> listener) {
        // opType 2 on "c.kick" reverses the kick; the reply handling is identical to kickOut.
        param.opType = 2;
        RoomConnectionManager.getInstance().sendBusinessMessage("c.kick", param, new RoomCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (!isSuccess(jsonObject)) {
                    NvwaError error = buildError(jsonObject);
                    listener.onError(error);
                } else {
                    T kickOutResult = GsonManager.getInstance().fromJson(extractData(jsonObject).toString(), classType);
                    listener.onNewData(kickOutResult);
                }
            }

            @Override
            public void onFail(int errCode, Throwable error) {
                if (error != null) {
                    listener.onError(new NvwaError(errCode, error.getMessage()));
                }
            }
        });
    }

    @Override
    public void registerKickOutConnListener(KickOutConnListener listener) {
        // Kick pushes use the same pattern: "cr.c.kick" delivers true and "cr.n.kick" false,
        // parsed into KickOutConnEntity.
        ServiceLocator.getInstance().getService(RoomService.class).registerRoomConnection(kickOutConnListeners.computeIfAbsent(listener, key -> new LiveRoomMsgListener() {
            @Override
            public void onHandleRoomDestroy(String destroyRoomId) {

            }

            @Override
            public void onHandleMessage(String receiveRoomId, @NonNull MsgItemResEntity msgItemResEntity) {
                if (msgItemResEntity.body == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msgItemResEntity.body.toString())) {
                    KickOutConnEntity connEntity = GsonManager.getInstance().fromJson(msgItemResEntity.body.toString(), KickOutConnEntity.class);
                    if (msgItemResEntity.type.equals("cr.c.kick")) {
                        // 用户被踢
                        listener.onNewData(true, connEntity);

                    } else if (msgItemResEntity.type.equals("cr.n.kick")) {
                        // 用户被解禁
                        listener.onNewData(false, connEntity);
                    }
                }
            }
        }));
    }

    @Override
    public void unRegisterKickOutConnListener(KickOutConnListener listener) {
        // As with the other unregister methods, an unknown listener leads to a null being passed
        // to RoomService.
        ServiceLocator.getInstance().getService(RoomService.class).unRegisterRoomConnection(kickOutConnListeners.remove(listener));
    }


    @Override
    public <T extends LiveRoomEntity> void fetchRoomInfo(GetRoomAllInfoParam getRoomAllInfo, Class<T> classType, GetAllRoomInfoListener<T> listener) {
        // Goes through RoomService.sendConnectionMessage, which forwards to the same
        // RoomConnectionManager.sendBusinessMessage the commands use. Parsing into classType is
        // left to RoomMsgEntityCallback, so no isSuccess check is applied here.
        RoomService service = ServiceLocator.getInstance().getService(RoomService.class);
        service.sendConnectionMessage("c.flri", getRoomAllInfo, new RoomMsgEntityCallback<T>(classType) {
            @Override
            public void onSuccess(T roomEntity) {
                listener.onNewData(roomEntity);
            }

            @Override
            public void onFail(int errCode, Throwable error) {
                // Maps the failure to an NvwaError built from the code and the Throwable's
                // message.
                listener.onError(new NvwaError(errCode, error.getMessage()));
            }
        });
    }

    /**
     * Returns the body of the first message in the reply. For example {"ms":[{"bd":{"k":1}}]}
     * gives {"k":1}. A missing "ms", an empty array or a missing "bd" gives a new empty object,
     * never null, and entries after the first are ignored.
     */
    private JSONObject extractData(JSONObject jsonObject) {
        JSONArray jsonArray = jsonObject.optJSONArray("ms");
        if (jsonArray != null && jsonArray.optJSONObject(0) != null && jsonArray.optJSONObject(0).optJSONObject("bd") != null) {
            return jsonArray.optJSONObject(0).optJSONObject("bd");
        }
        return new JSONObject();
    }

    /**
     * Returns an error built from b.err as code and b.c as text. For {"b":{"err":3,"c":"x"}} that
     * is code 3 with text "x". A null reply, a missing "b" or an err of 0 falls back to code -1,
     * which after a failed isSuccess happens only for a null reply or a missing "b".
     */
    private NvwaError buildError(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.optJSONObject("b") == null || jsonObject.optJSONObject("b").optInt("err") == 0) {
            return new NvwaError(-1, "");
        }
        return new NvwaError(jsonObject.optJSONObject("b").optInt("err"), jsonObject.optJSONObject("b").optString("c"));
    }

    private boolean isSuccess(JSONObject jsonObject) {
        // optInt gives 0 when "err" is absent or not numeric, so a "b" object with no usable err
        // counts as success.
        return !(jsonObject == null || jsonObject.optJSONObject("b") == null || jsonObject.optJSONObject("b").optInt("err") != 0);
    }
}
