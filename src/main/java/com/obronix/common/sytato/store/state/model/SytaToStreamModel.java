/*
 * Holds push and pull stream state for one mic slot and runs in two modes. With a container
 * ViewGroup it creates and destroys stream views itself. Without one it passes URLs to a
 * StreamViewChangeListener with a code: 1 for start pull, 2 for switch pull, 3 for push, 4 for
 * clear. Each action also stores a pendingState, which consumePendingState returns once and then
 * resets to 0. startFetchStream needs streamInfos set first. clearStream releases the views and
 * returns the slot to the CDN URL state.
 */
package com.obronix.common.sytato.store.state.model;

import android.view.ViewGroup;

import com.obronix.common.sytato.api.listener.SytaToPushStreamListener;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;
import com.obronix.common.streamcomponent.api.view.stream.FetchStreamFrameView;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;

import app.sytato.sdk.impl.callback.StreamViewChangeListener;
import app.sytato.core.SytaToStreamViews;

import app.log.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class SytaToStreamModel {

    /**
     * When null, the model runs headless and reports stream URLs through StreamViewChangeListener
     * instead of creating views.
     */
    public ViewGroup container;

    /**
     * Records which address is pulled: CDN_URL means streamInfos.streamAddr and LINK_ULR means
     * streamInfos.streamLinkAddr.
     */
    public enum SytaToUrlState {
        CDN_URL, LINK_ULR
    }

    //当前麦位的推流信息
    public PushStreamFrameView pushStreamFrame;

    //当前麦位的推流回调
    public SytaToPushStreamListener pushStreamListener;

    /**
     * Pull-side event listener; registerFetchStreamListener attaches it to fetchStreamFrame, and
     * clearStream drops it.
     */
    public StreamEventListener streamListener;
    //当前麦位的拉流信息
    public FetchStreamFrameView fetchStreamFrame;

    /**
     * Source of both pull addresses; startFetchStream reads it directly, so it must be non-null
     * before that call.
     */
    public StreamInfosEntity streamInfos;
    //麦位
    public Integer slot;

    //当前的麦位状态
    public int slotState;

    //麦位状态
    public int pendingState;

    public SytaToUrlState urlState;

    /**
     * Last pulled URL; switchStreamUrl compares against it to skip switching to the same address.
     */
    public String currentStreamUrl;

    /**
     * A new slot starts in the CDN URL state with no stream data or views.
     */
    public SytaToStreamModel(Integer slot, ViewGroup container) {
        this.slot = slot;
        this.container = container;
        this.urlState = SytaToUrlState.CDN_URL;
    }

    /**
     * 清除流信息
     */
    public void clearStream(StreamViewChangeListener streamListener) {
        Logger.e("SytaToManager", "麦位 序号 占位状态=" + slotState + " 清空麦位");
        slotState = 0;
        urlState = SytaToUrlState.CDN_URL;

        // The push listener is unregistered before the push view is destroyed, so no events reach
        // it from a dead view.
        if (pushStreamFrame != null) {
            if (pushStreamListener != null) {
                pushStreamFrame.unRegistStreamEventListener(pushStreamListener);
            }
            pushStreamFrame.onDestroy();
            pushStreamFrame = null;
        }
        if (fetchStreamFrame != null) {
            fetchStreamFrame.onDestroy();
            fetchStreamFrame = null;
        }
        this.streamListener = null;

        // Headless mode reports the clear as an empty URL with code 4, the same value stored as
        // pendingState below.
        if (container != null) {
            container.removeAllViews();
        } else {
            if (streamListener != null) {
                streamListener.onStreamUrl("", slot, 4);
            }
        }
        streamInfos = null;
        setPendingState(4);
    }

    /**
     * Attaches the streamListener field to the fetch view; does nothing when no fetch view exists,
     * as in headless mode.
     */
    public void registerFetchStreamListener() {
        if (fetchStreamFrame != null) {
            Logger.e("SytaToManager", "SytaToStreamModel_registerFetchStreamViewEvent：" + streamListener);
            fetchStreamFrame.registStreamEventListener(streamListener);
        }
    }

    /**
     * 开始观众拉流
     *
     * @param isQualityMonitor 是否需要开启拉流质量监控
     */
    public void startFetchStream(int myLinkKey, int slotValue, StreamViewChangeListener streamListener, boolean isQualityMonitor) {
        String lPixelUrl = streamInfos.streamAddr;
        urlState = SytaToUrlState.CDN_URL;
        // myLinkKey -1 selects the CDN address; any other value selects the link address. For
        // example, myLinkKey 2 gives streamLinkAddr and LINK_ULR.
        if (myLinkKey != -1) {
            lPixelUrl = streamInfos.streamLinkAddr;
            urlState = SytaToUrlState.LINK_ULR;
        }
        slotState = 1;
        currentStreamUrl = lPixelUrl;
        if (container != null) {
            fetchStreamFrame = SytaToStreamViews.fetchStream(container, lPixelUrl, slotValue, isQualityMonitor);
        } else {
            if (streamListener != null) {
                streamListener.onStreamUrl(lPixelUrl, slot, 1);
            }
        }
        setPendingState(1);

        registerFetchStreamListener();
    }

    /**
     * 更新拉流地址
     */
    public void switchStreamUrl(int myLinkKey, int slot, StreamViewChangeListener streamListener) {
        // Returns early, leaving every field unchanged, when no stream data has been set.
        if (streamInfos == null) {
            Logger.e("SytaToManager", "更新拉流 流数据为空 mySlot：" + myLinkKey + "，slot:" + slot);
            return;
        }
        String pixelUrl = streamInfos.streamAddr;
        SytaToUrlState curUrlState = SytaToUrlState.CDN_URL;
        if (myLinkKey != -1) {
            pixelUrl = streamInfos.streamLinkAddr;
            curUrlState = SytaToUrlState.LINK_ULR;
        }
        slotState = 1;
        // For the same URL, nothing is switched and urlState and pendingState keep their old
        // values, though slotState was already set to 1.
        if (pixelUrl.equals(currentStreamUrl)) {
            Logger.e("SytaToManager", "麦位 序号 slot=" + slot + "，拉流地址相同 不处理");
            return;
        }
        currentStreamUrl = pixelUrl;
        // In view mode this calls fetchStreamFrame directly, so startFetchStream must have created
        // the fetch view before.
        if (container != null) {
            fetchStreamFrame.switchUrl(pixelUrl);
        } else {
            if (streamListener != null) {
                streamListener.onStreamUrl(pixelUrl, slot, 2);
            }
        }
        // urlState changes only after a real switch, together with currentStreamUrl.
        urlState = curUrlState;
        setPendingState(2);
        Logger.e("SytaToManager", "麦位 序号 slot=" + slot + "，切换拉流地址完成--url=" + pixelUrl);
    }


    /**
     * 开始推流的创建
     *
     * @param isLinkTPush 是否链路T推流
     */
    public Observable<Boolean> startPushStream(final long uid, final String pixelUrl, final int slot, int pushType, final SytaToPushStreamListener listener, final StreamViewChangeListener streamListener, boolean enableAudioRecording, String muteSpeaker, String muteMicrophone, boolean isLinkTPush) {
        // The listener is stored before the view exists, so the map step can register it once the
        // push view arrives.
        this.pushStreamListener = listener;
        // Pending 5 marks a link-T push and 3 a normal push.
        setPendingState(isLinkTPush ? 5 : 3);
        Observable<Boolean> result;

        if (container != null) {
            result = SytaToStreamViews.pushStream(container, uid, pixelUrl, slot, pushType, enableAudioRecording, muteSpeaker, muteMicrophone)
                    .map(new Func1<PushStreamFrameView, Boolean>() {
                        @Override
                        public Boolean call(PushStreamFrameView pushStreamFrameView) {
                            // Keeps the created view so switchPushStreamUrl and clearStream can
                            // reach it.
                            pushStreamFrame = pushStreamFrameView;
                            if (pushStreamListener != null) {
                                pushStreamFrameView.registStreamEventListener(pushStreamListener);
                            }
                            Logger.e("SytaToManager", "=======推流 创建结束=======");
                            return true;
                        }
                    })
                    .onErrorReturn(new Func1<Throwable, Boolean>() {
                        @Override
                        public Boolean call(Throwable throwable) {
                            return false;
                        }
                    });
        } else {
            // Headless mode emits the listener's return value, or false when there is no listener.
            result = Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    if (streamListener != null) {
                        subscriber.onNext(streamListener.onStreamUrl(pixelUrl, slot, 3));
                    } else {
                        subscriber.onNext(false);
                    }
                }
            });
        }
        return result;
    }

    /**
     * 切换推流地址
     *
     * @param url 推流
     */
    public void switchPushStreamUrl(String url, Action1<Boolean> cb) {
        // Does nothing when no push view has been created, and cb is then not called.
        if (pushStreamFrame != null) {
            pushStreamFrame.switchPushStreamUrl(url, cb);
        }
    }

    public void setPendingState(int pendingState) {
        this.pendingState = pendingState;
    }

    /**
     * Read-once: returns the last state set and resets it to 0. For example, after
     * startFetchStream the first call gives 1 and the next gives 0.
     */
    public int consumePendingState() {
        int state = pendingState;
        pendingState = 0;
        return state;
    }
}
