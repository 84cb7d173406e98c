/*
 * Routes long-connection messages to at most one handler per message type and turns each JSON body
 * into a typed entity before handing it over. connect attaches a listener to LongConnectManager
 * that drops types with no entry in handlers. deliver then reads the handler's @MsgHandler, parses
 * the body with Gson into the declared bean and calls onNewData. The register and unregister
 * methods fill and empty the shared handlers map, and disconnect detaches the listener and clears
 * every handler.
 */
package app.msg.dispatch;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.melvabex.gscommoncomponent.connection.entity.BaseVoiceMessageEntity;

import app.log.Logger;
import app.msg.LongConnectManager;
import app.msg.MsgType;
import app.msg.annotation.MsgHandler;
import app.team.dispatch.TeamEventHandler;
import app.team.message.FleetCloseListener;
import app.team.message.FleetRecordListener;
import app.team.message.FleetUpdateListener;
import app.team.message.GameStartListener;
import app.team.message.GiftMessageListener;
import app.team.message.HistoryMessageListener;
import app.team.message.PropMessageListener;
import app.team.message.PubMessageListener;
import app.team.message.SystemMessageListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MsgDispatcher implements TeamEventHandler {

    /**
     * Keyed by MsgType constant; registering a second listener for a type replaces the first.
     */
    public Map<String, BaseDataListener> handlers = new HashMap<>();

    public LongConnectManager.OnNewMsgListener listener;

    /**
     * Log counters only: giftCount counts gift messages received, executeCount counts every entity
     * handed to a handler, whatever its type.
     */
    public int giftCount = 1;
    public int executeCount = 1;

    private boolean hasHandler(String tp) {
        return null != handlers.get(tp);
    }

    @Override
    public void disconnect() {
        // Nothing is cleared before connect has run once; the listener reference is kept, so a
        // later connect removes it before adding a new one.
        if (null != listener) {
            LongConnectManager.getInstance().removeListener(listener);
            handlers.clear();
        }
    }

    @Override
    public void connect() {
        // A new lambda is a different instance that addListener's duplicate check would not catch,
        // so removing the previous one first keeps a single listener after repeated connect calls;
        // on the first call listener is null and the removal finds nothing.
        LongConnectManager.getInstance().removeListener(listener);
        listener = (tp, bd) -> {
            if (!hasHandler(tp)) {
                return;
            } else {
                if (MsgType.SOCIALGAME_GIFT_MSG.equals(tp)) {
                    Logger.log("收到gift", "" + giftCount++);

                }

                // A missing body becomes the text "null", which Gson parses to null.
                deliver(tp, String.valueOf(bd));
            }
        };
        LongConnectManager.getInstance().addListener(listener);
    }

    private void deliver(String tp, String bd) {
        // The handler is captured now, so one that is unregistered before the main-thread step
        // runs still receives this message.
        BaseDataListener handler = handlers.get(tp);
        // parse the body into the bean declared by the handler's @MsgHandler off the main thread, hand it over on the main thread
        Observable.just(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map((i) -> {
                    // just(1) only triggers the chain; map follows observeOn, so this lookup, the
                    // Gson parse and onNewData all run on the Android main thread. The annotation
                    // must sit on the handler's class or, being inherited, a superclass, and its
                    // tp must equal the incoming type, or nothing is parsed.
                    MsgHandler msgHandler = handler.getClass().getAnnotation(MsgHandler.class);
                    if (null != msgHandler) {
                        String msgTp = msgHandler.tp();
                        if (TextUtils.isEmpty(msgTp)) {
                            // Thrown inside map, so it reaches onError and is only logged.
                            throw new NullPointerException("tp can not be null");
                        }
                        if (null == msgHandler.bean())
                            throw new NullPointerException("bean can not be null");
                        if (tp.equals(msgTp)) {

                            // The declared bean must extend BaseVoiceMessageEntity, or the cast
                            // fails and the error is logged through onError; a body of {} with a
                            // matching bean yields an entity whose fields keep their defaults.
                            return (BaseVoiceMessageEntity) new Gson().fromJson(bd, msgHandler.bean());
                        }
                    }
                    // RxJava 2 does not let map emit null, so this result, like a parse that gives
                    // null, ends the stream in onError instead of reaching onNext.
                    return null;
                }).subscribe(new Observer<BaseVoiceMessageEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseVoiceMessageEntity t) {
                if (null != t) {
                    handler.onNewData(t);
                    Logger.log("执行gift", "" + executeCount++);

                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.log(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void registerPubListener(@NotNull PubMessageListener pubMessageListener) {
        handlers.put(MsgType.CR_PUB, pubMessageListener);
    }

    @Override
    public void unregisterPubListener(@NotNull PubMessageListener pubMessageListener) {
        // The two-argument remove deletes the entry only while this same listener is mapped, so
        // removing a listener that has since been replaced leaves the newer one in place; every
        // unregister method below works this way.
        handlers.remove(MsgType.CR_PUB, pubMessageListener);
    }

    @Override
    public void registerSystemListener(@NotNull SystemMessageListener systemMessageListener) {
        handlers.put(MsgType.CR_SYS, systemMessageListener);
    }

    @Override
    public void unregisterSystemListener(@NotNull SystemMessageListener systemMessageListener) {
        handlers.remove(MsgType.CR_SYS, systemMessageListener);
    }

    @Override
    public void registerHistoryListener(@NotNull HistoryMessageListener historyMessageListener) {
        handlers.put(MsgType.CR_PUBS, historyMessageListener);
    }

    @Override
    public void unregisterHistoryListener(@NotNull HistoryMessageListener historyMessageListener) {
        handlers.remove(MsgType.CR_PUBS, historyMessageListener);
    }

    @Override
    public void registerGiftListener(@NotNull GiftMessageListener giftListener) {
        handlers.put(MsgType.SOCIALGAME_GIFT_MSG, giftListener);
    }

    @Override
    public void unregisterGiftListener(@NotNull GiftMessageListener giftListener) {
        handlers.remove(MsgType.SOCIALGAME_GIFT_MSG, giftListener);
    }

    @Override
    public void registerPropListener(@NotNull PropMessageListener propMessageListener) {
        handlers.put(MsgType.SOCIALGAME_PROPS_TO_INTERACT, propMessageListener);
    }

    @Override
    public void unregisterPropListener(@NotNull PropMessageListener propMessageListener) {
        handlers.remove(MsgType.SOCIALGAME_PROPS_TO_INTERACT, propMessageListener);
    }

    @Override
    public void registerGameStartListener(@NotNull GameStartListener listener) {
        handlers.put(MsgType.SG_GAME_TEAM_START_GAME, listener);
    }

    @Override
    public void unregisterGameStartListener(@NotNull GameStartListener listener) {
        handlers.remove(MsgType.SG_GAME_TEAM_START_GAME, listener);
    }

    @Override
    public void registerFleetUpdateListener(@NotNull FleetUpdateListener fleetUpdateListener) {
        handlers.put(MsgType.SG_GAME_TEAM_EVENT, fleetUpdateListener);
    }

    @Override
    public void unregisterFleetUpdateListener(@NotNull FleetUpdateListener fleetUpdateListener) {
        handlers.remove(MsgType.SG_GAME_TEAM_EVENT, fleetUpdateListener);
    }

    @Override
    public void registerFleetCloseListener(@NotNull FleetCloseListener fleetCloseListener) {
        handlers.put(MsgType.SG_GAME_TEAM_CLOSE_EVENT, fleetCloseListener);
    }

    @Override
    public void unregisterFleetCloseListener(@NotNull FleetCloseListener fleetCloseListener) {
        handlers.remove(MsgType.SG_GAME_TEAM_CLOSE_EVENT, fleetCloseListener);
    }

    @Override
    public void registerFleetRecordListener(@NotNull FleetRecordListener fleetRecordListener) {
        handlers.put(MsgType.SG_GAME_TEAM_GAME_EVENT, fleetRecordListener);
    }

    @Override
    public void unregisterFleetRecordListener(@NotNull FleetRecordListener fleetRecordListener) {
        handlers.remove(MsgType.SG_GAME_TEAM_GAME_EVENT, fleetRecordListener);
    }
}
