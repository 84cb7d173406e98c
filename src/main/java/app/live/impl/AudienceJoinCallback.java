/*
 * Continues an audience join once the room service answers. On success it asks for the full room
 * info of the entered user, creator and room; on failure it reports the error. It holds the join
 * settings chosen by LiveSdkImpl.audienceJoinInternal, which AudienceRoomInfoListener and
 * AudienceLiveInfoHandler later read through their joinCallback field.
 */
package app.live.impl;

import android.view.ViewGroup;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.entity.GetRoomAllInfoParam;

import live.listener.LiveRoomDataListener;

import java.util.Map;

import org.json.JSONObject;

public class AudienceJoinCallback implements RoomCallback {
    public final LiveSdkImpl liveSdk;
    public final ConnMessageEntity.EnterRoomEntity enterEntity;
    public final Class entityClass;
    /**
     * True when playback already began from the caller's pull URL before joining, in which case
     * the handler does no stream setup at all.
     */
    public final boolean hasPullUrl;
    public final boolean useMultiSlot;
    public final Map slotViews;
    public final ViewGroup group;
    public final LiveRoomDataListener listener;

    public AudienceJoinCallback(LiveSdkImpl liveSdk, ConnMessageEntity.EnterRoomEntity enterEntity, Class entityClass,
                                boolean hasPullUrl, boolean useMultiSlot, Map slotViews, ViewGroup group, LiveRoomDataListener listener) {
        this.liveSdk = liveSdk;
        this.enterEntity = enterEntity;
        this.entityClass = entityClass;
        this.hasPullUrl = hasPullUrl;
        this.useMultiSlot = useMultiSlot;
        this.slotViews = slotViews;
        this.group = group;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // The success payload is not read. uid, creator_id and room_id from the entered entity
        // form the query, and entityClass names the LiveRoomEntity subclass to parse into.
        GetRoomAllInfoParam roomInfoParam = new GetRoomAllInfoParam<>(enterEntity.uid, enterEntity.creator_id, enterEntity.room_id);
        liveSdk.fetchRoomInfo(roomInfoParam, entityClass, new AudienceRoomInfoListener(this));
    }

    @Override
    public void onFail(int code, Throwable e) {
        // A null Throwable gives an empty message; with no listener the failure is dropped.
        if (listener != null)
            listener.onError(new NvwaError(code, e == null ? "" : e.getMessage()));
    }
}
