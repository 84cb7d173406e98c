/*
 * Requests the room's full info over the room connection and turns its stream list into a map
 * keyed by slot id, delivered through a ReplaySubject. The request is sent only when the stored
 * user id, creator id and room id are all present. Each outcome produces one onNext: a map,
 * possibly empty, on success, and null when ids are missing, the request fails or parsing throws.
 */
package app.sytato.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.sytato.entity.NWAnchorSeatMessageEntity;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.RoomService;
import com.obronix.common.roomcomponent.api.entity.GetRoomAllInfoParam;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import app.service.ServiceLocator;

import app.log.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.subjects.ReplaySubject;

/**
 * 接口数据 Util
 */
public class SytaToFetchStreamInfoUtil {

    /**
     * 请求接口获取对麦 里麦下麦消息
     *
     * @return 回调
     */
    public static ReplaySubject<HashMap<Integer, StreamInfosEntity>> fetchStreamInfos(final Type type) {
        // A ReplaySubject keeps emitted values, so a subscriber that attaches after the
        // synchronous onNext(null) below, or after the callback fires, still receives the result.
        final ReplaySubject<HashMap<Integer, StreamInfosEntity>> subject = ReplaySubject.create();
        final long userId = LiveCommonStorage.getUserId();
        final long creatorId = LiveCommonStorage.getCreatorId();
        final String roomId = LiveCommonStorage.getRoomId();
        if (userId == 0 || creatorId == 0 || TextUtils.isEmpty(roomId)) {
            subject.onNext(null);
        } else {
            GetRoomAllInfoParam param = new GetRoomAllInfoParam<>(LiveCommonStorage.getUserId(),
                LiveCommonStorage.getCreatorId(), LiveCommonStorage.getRoomId());
            ServiceLocator.getInstance().getService(RoomService.class)
                .sendConnectionMessage("c.flri", param, new RoomCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            HashMap<Integer, StreamInfosEntity> idToEntityMap = new HashMap<>();
                            // The payload is read from the first element of the ms array, under
                            // bd.live_info; any missing key throws JSONException and lands in the
                            // catch.
                            JSONObject o = response.getJSONArray("ms").getJSONObject(0).
                                getJSONObject("bd").getJSONObject("live_info");
                            Object res = new Gson().fromJson(o.toString(), type);
                            // If type does not describe NWAnchorSeatMessageEntity, the map stays
                            // empty but is still emitted.
                            if (res instanceof NWAnchorSeatMessageEntity) {
                                List<StreamInfosEntity> list = ((NWAnchorSeatMessageEntity) res).stream_infos;
                                for (int i = 0; i < list.size(); i++) {
                                    // Entries sharing a slotId overwrite earlier ones, so the last
                                    // one in the list wins.
                                    idToEntityMap.put(list.get(i).slotId, list.get(i));
                                }
                            }
                            subject.onNext(idToEntityMap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.logException("SytaToFetchStreamInfoUtil", "onException:" + e.getMessage());
                            subject.onNext(null);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, Throwable errorMsg) {
                        Logger.e("SytaToFetchStreamInfoUtil", "onFail:" + errorCode + "---" + errorMsg.getMessage());
                        subject.onNext(null);
                    }
                });
        }
        return subject;
    }
}
