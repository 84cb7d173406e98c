/*
 * Builds a map from slot id to stream info for the current room. The user, creator and room ids
 * stored in LiveCommonStorage go to RoomManagementService.fetchRoomInfo, and the result comes back
 * through a ReplaySubject. Exactly one value is emitted per call: null when an id is missing,
 * otherwise the map, which is empty when the room info failed or had no streams.
 */
package stream.fetch;

import android.text.TextUtils;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.roomcomponent.api.RoomManagementService;
import com.obronix.common.roomcomponent.api.entity.GetRoomAllInfoParam;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;
import com.obronix.common.roomcomponent.api.listener.GetAllRoomInfoListener;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import app.service.ServiceLocator;

import java.util.HashMap;
import java.util.List;

import rx.subjects.ReplaySubject;

public class StreamInfoFetcher {

    public static ReplaySubject<HashMap<Integer, StreamInfosEntity>> fetchStreamInfos() {
        // A ReplaySubject is used because the value may be emitted before the caller subscribes,
        // as in the null case right below; it is replayed to late subscribers.
        ReplaySubject<HashMap<Integer, StreamInfosEntity>> replaySubject = ReplaySubject.create();
        long userId = LiveCommonStorage.getUserId();
        long creatorId = LiveCommonStorage.getCreatorId();
        String liveId = LiveCommonStorage.getRoomId();
        // A zero user or creator id, or an empty room id, counts as not in a room; null is emitted
        // synchronously instead of making a request.
        if (userId == 0 || creatorId == 0 || TextUtils.isEmpty(liveId)) {
            replaySubject.onNext(null);
        } else {
            GetRoomAllInfoParam<LiveRoomEntity> entity = new GetRoomAllInfoParam<>(LiveCommonStorage.getUserId(), LiveCommonStorage.getCreatorId(), LiveCommonStorage.getRoomId());
            // Shared by both listener callbacks, so onError emits the same map object, empty
            // unless onNewData filled it earlier.
            final HashMap<Integer, StreamInfosEntity> data = new HashMap<>();
            ServiceLocator.getInstance().getService(RoomManagementService.class).fetchRoomInfo(entity, LiveRoomEntity.class, new GetAllRoomInfoListener<LiveRoomEntity>() {
                @Override
                public void onNewData(LiveRoomEntity liveRoomDetailInfoEntity) {
                    // Any missing level, from entity to liveInfo to streamInfos, or an empty list
                    // still emits the empty map rather than null.
                    if (liveRoomDetailInfoEntity != null && liveRoomDetailInfoEntity.liveInfo != null && liveRoomDetailInfoEntity.liveInfo.streamInfos != null && liveRoomDetailInfoEntity.liveInfo.streamInfos.size() > 0) {
                        List<StreamInfosEntity> list = liveRoomDetailInfoEntity.liveInfo.streamInfos;
                        for (StreamInfosEntity entity :
                                list) {
                            // Keyed by slotId, so entries with a repeated slot id overwrite each
                            // other and the last one in the list wins.
                            data.put(entity.slotId, entity);
                        }
                    }
                    replaySubject.onNext(data);
                }

                @Override
                public void onError(NvwaError nvwaError) {
                    // A failure is reported as a map instead of an error, so subscribers only need
                    // to check for null or empty.
                    replaySubject.onNext(data);
                }
            });
        }
        return replaySubject;
    }
}
