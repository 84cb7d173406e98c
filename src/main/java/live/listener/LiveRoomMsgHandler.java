/*
 * Listens for room messages once register() has been called and refreshes stream addresses for two
 * message types. For a fetch switch, StreamInfoFetcher supplies a map from slot id to stream info,
 * which goes either to SytaToSdkService or to the fetch frame view. For a push switch,
 * StreamLiveDefaultNetworkImpl requests a new push address for the stored live id. That address is
 * applied through SytaToSdkService or the push frame view, and a true result is reported back
 * through the same network object. Every Rx subscription goes into one CompositeSubscription,
 * which unregister() and room destroy both clear.
 */
package live.listener;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;
import android.os.Handler;
import android.text.TextUtils;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.sytato.api.SytaToSdkService;
import com.obronix.common.livesdkcomponent.api.LiveSdkService;
import com.obronix.common.livesdkcomponent.entity.NewPushUrlEntity;
import com.obronix.common.livesdkcomponent.live.StreamLiveDefaultNetworkImpl;
import com.obronix.common.network.api.NvwaHttpResponse;
import com.obronix.common.roomcomponent.api.LiveRoomMsgListener;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;
import com.obronix.common.roomcomponent.api.RoomService;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;
import com.obronix.common.streamcomponent.api.view.stream.FetchStreamFrameView;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;

import androidx.annotation.NonNull;

import app.service.ServiceLocator;
import stream.fetch.StreamInfoFetcher;
import app.log.Logger;

import java.util.HashMap;

/**
 * Switches the fetch or push stream url when a room message asks for it. With link-mic on, the
 * switch goes through SytaToSdkService; otherwise through the frame views of LiveSdkService.
 */
public class LiveRoomMsgHandler implements LiveRoomMsgListener {
    public static final String TAG = "InternalLiveRoomMsgListener";

    /**
     * Makes register() a no-op while set; unregister() and room destroy both reset it.
     */
    public boolean registered;

    /**
     * clear() unsubscribes and drops the pending requests but leaves the CompositeSubscription
     * open, so later switches can still add to it.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Picks the route for both switches: true sends new addresses through SytaToSdkService, false
     * through the LiveSdkService frame views.
     */
    public boolean sytaToEnabled;
    /**
     * Only affects the push path: when true, a push switch uses the push frame view even if
     * sytaToEnabled is set.
     */
    public boolean pullOnly;
    public Handler handler;

    /**
     * Created lazily on the first push switch and reused for the success report, which is skipped
     * while it is still null.
     */
    public StreamLiveDefaultNetworkImpl networkImpl;

    /**
     * Both routing flags are fixed per instance; a change of mode needs a new handler.
     */
    public LiveRoomMsgHandler(boolean sytaToEnabled, boolean pullOnly) {
        this.sytaToEnabled = sytaToEnabled;
        this.pullOnly = pullOnly;
    }

    /**
     * Compares the literal against type, so a null or unknown type is simply ignored.
     */
    @Override
    public void onHandleMessage(String s, @NonNull MsgItemResEntity msgItemResEntity) {
        // room message types that ask to switch the fetch url or the push url
        if ("live.c.fnsa".equals(msgItemResEntity.type)) {
            switchFetchUrl2();
        } else if ("live.c.afnpa".equals(msgItemResEntity.type)) {
            switchPushUrl();
        }
    }

    /**
     * Clears flag and subscriptions but does not call unRegisterRoomConnection, so a later
     * register() will register again.
     */
    @Override
    public void onHandleRoomDestroy(String destroyMessage) {
        registered = false;
        CompositeSubscription subscriptions = this.subscriptions;
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    /**
     * Unlike onHandleRoomDestroy, this also removes the connection from RoomService before
     * cancelling pending requests.
     */
    public void unregister() {
        registered = false;
        ServiceLocator.getInstance().getService(RoomService.class).unRegisterRoomConnection(this);
        CompositeSubscription subscriptions = this.subscriptions;
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    /**
     * The flag is set only after registerRoomConnection returns, so a throwing registration leaves
     * it false.
     */
    public void register() {
        if (registered) {
            return;
        }
        ServiceLocator.getInstance().getService(RoomService.class).registerRoomConnection(this);
        registered = true;
    }

    /**
     * The fetched map is handed to the chosen target only when it holds at least one entry.
     */
    private void switchFetchUrl2() {
        Logger.e(TAG, "\u6536\u5230\u5207\u6362\u62c9\u6d41\u5730\u5740\u7684\u901a\u77e5", new Object[0]);
        subscriptions.add(StreamInfoFetcher.fetchStreamInfos().subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<HashMap<Integer, StreamInfosEntity>>() {
            @Override
            public void call(HashMap<Integer, StreamInfosEntity> stringStreamInfosEntityHashMap) {
                // The map is null when user, creator or room id is missing, and empty when the
                // room info failed or carried no stream infos; both cases leave the stream
                // untouched.
                if (stringStreamInfosEntityHashMap != null && stringStreamInfosEntityHashMap.size() > 0) {
                    Logger.e(TAG, "\u83b7\u53d6\u65b0\u62c9\u6d41\u5730\u5740\u6210\u529f", new Object[0]);
                    if (isSytaToEnabled(LiveRoomMsgHandler.this)) {
                        ServiceLocator.getInstance().getService(SytaToSdkService.class).switchFetchUrl(stringStreamInfosEntityHashMap);
                    } else {
                        FetchStreamFrameView fetchStreamFrameView = ServiceLocator.getInstance().getService(LiveSdkService.class).getFetchStreamFrameView();
                        if (fetchStreamFrameView != null && stringStreamInfosEntityHashMap.size() > 0) {
                            // Only the entry keyed by slot id 0 is used here, while the
                            // SytaToSdkService route receives the whole map.
                            fetchStreamFrameView.switchUrl(stringStreamInfosEntityHashMap.get(0).streamAddr);
                        }
                    }
                }
            }
        }));
    }

    private void switchPushUrl() {
        Logger.e(TAG, "\u6536\u5230\u5207\u6362\u63a8\u6d41\u5730\u5740\u7684\u901a\u77e5", new Object[0]);
        // Without a live id no request is made, and the message is dropped.
        String liveId = LiveCommonStorage.getLiveId();
        if (TextUtils.isEmpty(liveId)) {
            return;
        }
        if (networkImpl == null) {
            networkImpl = new StreamLiveDefaultNetworkImpl();
        }
        Logger.e(TAG, "\u5f00\u59cb\u5207\u6362\u63a8\u6d41\u5730\u5740", new Object[0]);
        // The live id is captured in the action, so the later report uses the same id that the
        // address was requested for, even if storage changes meanwhile.
        subscriptions.add(networkImpl.getNewPushUrl(liveId).subscribe(new PushUrlResultAction(liveId)));
    }

    /**
     * Applies a new push address once the request returns and wires the matching success callback
     * for the chosen route.
     */
    public class PushUrlResultAction implements Action1<NvwaHttpResponse<NewPushUrlEntity>> {
        private final String liveId;

        public PushUrlResultAction(String liveId) {
            this.liveId = liveId;
        }

        @Override
        public void call(NvwaHttpResponse<NewPushUrlEntity> newPushUrlEntityNvwaHttpResponse) {
            // Only a successful response with a non-empty publish_addr leads to a switch; anything
            // else is dropped without logging.
            if (newPushUrlEntityNvwaHttpResponse.isSuccess()) {
                if (!TextUtils.isEmpty(newPushUrlEntityNvwaHttpResponse.getResultEntity().publish_addr)) {
                    Logger.e(TAG, "\u83b7\u53d6\u65b0\u63a8\u6d41\u5730\u5740\u6210\u529f:" + newPushUrlEntityNvwaHttpResponse.getResultEntity().publish_addr, new Object[0]);
                    // Example: sytaToEnabled true with pullOnly false goes to SytaToSdkService,
                    // while true with true falls through to the push frame view.
                    if (isSytaToEnabled(LiveRoomMsgHandler.this) && !isPullOnly(LiveRoomMsgHandler.this)) {
                        ServiceLocator.getInstance().getService(SytaToSdkService.class).switchPushUrl(newPushUrlEntityNvwaHttpResponse.getResultEntity().publish_addr, new PushUrlSytaToCallback(newPushUrlEntityNvwaHttpResponse));
                    } else {
                        PushStreamFrameView pushStreamFrameView = ServiceLocator.getInstance().getService(LiveSdkService.class).getPushStreamFrameView();
                        // With no push view present the new address is discarded and nothing is
                        // reported.
                        if (pushStreamFrameView != null) {
                            pushStreamFrameView.switchPushStreamUrl(newPushUrlEntityNvwaHttpResponse.getResultEntity().publish_addr, new PushUrlStreamCallback(newPushUrlEntityNvwaHttpResponse));
                        }
                    }
                }
            }
        }

        /**
         * Reports the switch only when the link-mic switch delivers true.
         */
        public class PushUrlSytaToCallback implements Action1<Boolean> {

            /**
             * Kept so publish_addr and addr_key can be read when the switch result arrives.
             */
            private final NvwaHttpResponse<NewPushUrlEntity> response;

            public PushUrlSytaToCallback(NvwaHttpResponse<NewPushUrlEntity> newPushUrlEntityNvwaHttpResponse) {
                this.response = newPushUrlEntityNvwaHttpResponse;
            }

            @Override
            public void call(Boolean aBoolean) {
                if (Boolean.TRUE.equals(aBoolean)) {
                    reportPushUrlSwitch(LiveRoomMsgHandler.this, liveId, response.getResultEntity().publish_addr, response.getResultEntity().addr_key);
                }
            }
        }

        /**
         * Reports the switch only when the push view delivers true.
         */
        public class PushUrlStreamCallback implements Action1<Boolean> {

            /**
             * Kept so publish_addr and addr_key can be read when the push view reports its result.
             */
            private final NvwaHttpResponse<NewPushUrlEntity> response;

            public PushUrlStreamCallback(NvwaHttpResponse<NewPushUrlEntity> newPushUrlEntityNvwaHttpResponse) {
                this.response = newPushUrlEntityNvwaHttpResponse;
            }

            @Override
            public void call(Boolean aBoolean) {
                if (Boolean.TRUE.equals(aBoolean)) {
                    reportPushUrlSwitch(LiveRoomMsgHandler.this, liveId, response.getResultEntity().publish_addr, response.getResultEntity().addr_key);
                }
            }
        }
    }

    /**
     * The report response is only logged; its success flag is not checked, and no error handler is
     * attached.
     */
    private void reportSwitchSuccess(String liveId, String publish_addr, String addr_key) {
        if (networkImpl != null) {
            Logger.e(TAG, "\u5207\u6362\u63a8\u6d41\u5730\u5740\u6210\u529f\u4e8b\u4ef6\u5f00\u59cb\u4e0a\u62a5", new Object[0]);
            subscriptions.add(networkImpl.reportSwitchPushUrlSuccess(liveId, publish_addr, addr_key).subscribe(new Action1<NvwaHttpResponse<BaseDataEntity>>() {
                @Override
                public void call(NvwaHttpResponse<BaseDataEntity> dNvwaHttpResponse) {
                    Logger.e(TAG, "\u5207\u6362\u63a8\u6d41\u5730\u5740\u6210\u529f\u4e8b\u4ef6\u4e0a\u62a5\u6210\u529f", new Object[0]);
                }
            }));
        }
    }

    /**
     * Static accessors let the inner callback classes read the flags and trigger the report
     * through an explicit handler reference.
     */
    public static boolean isSytaToEnabled(LiveRoomMsgHandler handler) {
        return handler.sytaToEnabled;
    }

    public static boolean isPullOnly(LiveRoomMsgHandler handler) {
        return handler.pullOnly;
    }

    public static void reportPushUrlSwitch(LiveRoomMsgHandler handler, String liveId, String publish_addr, String addr_key) {
        handler.reportSwitchSuccess(liveId, publish_addr, addr_key);
    }

}
