/*
 * Creates push and pull stream views from LiveStreamService and attaches each to the given
 * container, filling it in width and height. pushStream returns an Observable that starts the
 * preview, then starts pushing, and emits the view only if both steps report true. fetchStream
 * returns its view at once, with no start sequence.
 */
package app.sytato.core;

import android.view.ViewGroup;

import com.obronix.common.streamcomponent.api.LiveStreamService;
import com.obronix.common.streamcomponent.api.view.stream.FetchStreamFrameView;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;

import app.service.ServiceLocator;
import app.log.Logger;

import rx.Observable;

/**
 * 拉推流工厂
 */
public class SytaToStreamViews {

    /**
     * 推流，预览和推流都成功后发出推流视图
     */
    public static Observable<PushStreamFrameView> pushStream(ViewGroup viewGroup, final long creatorId, final String url,
                                                      final int slot, final int resolution, final boolean frontCamera,
                                                      String appKey, String stageId) {
        Logger.e("SytaToManager", "pushSteam url:" + url + "---slot:" + slot + "---creatorID:" + creatorId);

        // 推流
        PushStreamFrameView pushStreamFrameView = ServiceLocator.getInstance().getService(LiveStreamService.class)
            .getPushStreamFrameView(viewGroup.getContext(), creatorId, url, slot, resolution,
                false, frontCamera, appKey, stageId);

        // The view is added before preview starts, so it stays in the container even if the chain
        // later fails.
        viewGroup.addView(pushStreamFrameView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

        return pushStreamFrameView.startPreview()
            .flatMap(aBoolean -> {
                if (aBoolean) {
                    return pushStreamFrameView.startPushStream();
                } else {
                    // Throwing inside flatMap makes RxJava deliver the exception as onError, so
                    // subscribers see a failed start rather than a false value.
                    throw new RuntimeException("开播异常");
                }
            }).flatMap(aBoolean -> {
                if (aBoolean) {
                    // Reached only after both steps returned true; the same view created above is
                    // emitted.
                    return Observable.just(pushStreamFrameView);
                } else {
                    throw new RuntimeException("开播异常");
                }
            });
    }


    /**
     * 拉流
     */
    public static FetchStreamFrameView fetchStream(ViewGroup viewGroup, String url, final int slot, boolean status) {
        Logger.e("SytaToManager", "fetchSteam url:" + url);
        FetchStreamFrameView fetchStreamFrameView = ServiceLocator.getInstance().getService(LiveStreamService.class)
            .getFetchStreamFrameView(viewGroup.getContext(), url, slot, status);

        viewGroup.addView(fetchStreamFrameView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        return fetchStreamFrameView;
    }
}
