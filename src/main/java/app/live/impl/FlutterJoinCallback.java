/*
 * Flutter counterpart of the audience join callback. On success it requests full room info for the
 * entered uid, creator and room and routes it to FlutterRoomInfoListener. On failure it reports
 * the code and message to the listener, if one is set. The surface, size, stream listener and slot
 * list it holds are what FlutterLiveInfoHandler later uses to start playback or bind slots.
 */
package app.live.impl;

import android.content.Context;
import android.view.Surface;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.entity.GetRoomAllInfoParam;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;

import live.listener.LiveRoomDataListener;

import java.util.List;

import org.json.JSONObject;

public class FlutterJoinCallback implements RoomCallback {
    public final LiveSdkImpl liveSdk;
    public final ConnMessageEntity.EnterRoomEntity enterEntity;
    public final Class entityClass;
    /**
     * True whenever the caller gave a pull URL, because the Flutter join starts that playback
     * without needing a container.
     */
    public final boolean hasPullUrl;
    public final Context context;
    public final Surface surface;
    /**
     * audienceJoinRoomForFlutter fills this from its textureId argument, and
     * FlutterLiveInfoHandler passes it back as the texture id of startFlutterFetch.
     */
    public final int streamType;
    public final int width;
    public final int height;
    public final StreamEventListener streamListener;
    public final LiveRoomDataListener listener;
    /**
     * A non-empty list switches the handler to slot binding instead of single-surface playback.
     */
    public final List slotList;

    public FlutterJoinCallback(LiveSdkImpl liveSdk, ConnMessageEntity.EnterRoomEntity enterEntity, Class entityClass,
                               boolean hasPullUrl, List slotList, Context context, Surface surface, int streamType, int width, int height, StreamEventListener streamListener, LiveRoomDataListener listener) {
        this.liveSdk = liveSdk;
        this.enterEntity = enterEntity;
        this.entityClass = entityClass;
        this.hasPullUrl = hasPullUrl;
        this.slotList = slotList;
        this.context = context;
        this.surface = surface;
        this.streamType = streamType;
        this.width = width;
        this.height = height;
        this.streamListener = streamListener;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject data) {
        GetRoomAllInfoParam roomInfoParam = new GetRoomAllInfoParam<>(enterEntity.uid, enterEntity.creator_id, enterEntity.room_id);
        liveSdk.fetchRoomInfo(roomInfoParam, entityClass, new FlutterRoomInfoListener(this));
    }

    @Override
    public void onFail(int code, Throwable e) {
        if (listener != null)
            listener.onError(new NvwaError(code, e == null ? "" : e.getMessage()));
    }
}
