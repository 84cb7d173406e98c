/*
 * Receives the room-info result for an audience join. Data is moved onto the Android main thread
 * before AudienceLiveInfoHandler touches views with it. Errors go straight to the join's listener
 * on whatever thread delivers them.
 */
package app.live.impl;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;
import com.obronix.common.roomcomponent.api.listener.GetAllRoomInfoListener;

import rx.Observable;

public class AudienceRoomInfoListener implements GetAllRoomInfoListener<LiveRoomEntity> {
    public final AudienceJoinCallback joinCallback;

    public AudienceRoomInfoListener(AudienceJoinCallback callback) {
        joinCallback = callback;
    }

    @Override
    public void onNewData(final LiveRoomEntity data) {
        // 切到主线程处理房间信息
        Observable.just(data).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new AudienceLiveInfoHandler(this, data));
    }

    @Override
    public void onError(NvwaError nvwaError) {
        if (joinCallback.listener != null)
            joinCallback.listener.onError(nvwaError);
    }
}
