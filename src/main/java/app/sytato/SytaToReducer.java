/*
 * Folds results from the action processor into SytaToManager state: reducer() returns the scan
 * function, which clones the previous state and routes each result by its family to one handler.
 * REST results and downlink operation results are dispatched to listeners keyed by request class,
 * and join-type successes start a push first. Seat-update downlink messages take an asynchronous
 * path: stream infos are fetched on the IO scheduler, empty slots are filled in, and dispatch
 * happens on the main scheduler. Those async steps capture the cloned state, so their writes may
 * land on it after the reducer has already returned it.
 */
package app.sytato;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.sytato.entity.NWAgreeInviteJoinAnchorEntity;
import com.obronix.common.sytato.entity.NWAnchorSeatMessageEntity;
import com.obronix.common.sytato.entity.NWReceiveJoinAnchorAgreeMessageEntity;
import com.obronix.common.sytato.entity.anchor.NWJoinAnchorEntity;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import app.sytato.core.SytaToFetchStreamInfoUtil;
import app.sytato.core.SchedulerProvider;
import app.sytato.impl.SytaToContext;
import app.sytato.mvi.MviIntent;
import app.sytato.processor.result.SytaToResults;
import app.log.Logger;
import sytato.manager.SytaToManager;
import sytato.request.SytaToRequest;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

import java.util.ArrayList;
import java.util.HashMap;

 /// 把接口结果和下行消息转换成本地状态。
public class SytaToReducer {

    /**
     * Passed to the manager only when it handles stream-state results.
     */
    public SytaToContext context;
    /**
     * Supplies the IO scheduler for fetching stream infos and filling slots, and the main
     * scheduler for the final dispatch.
     */
    public SchedulerProvider schedulers;

    public SytaToReducer(SchedulerProvider schedulers, SytaToContext context) {
        this.context = context;
        this.schedulers = schedulers;
    }


    /**
     * The handlers receive the clone, never the previous state object; a result matching none of
     * the six families returns the clone with nothing changed.
     */
    public Func2<SytaToManager, MviIntent, SytaToManager> reducer() {
        return (state, result) -> {
            SytaToManager newState = state.clone();

            if (result instanceof SytaToResults.StreamStateResult) {
                reduceSeatLinkMessage(newState, result);
            } else if (result instanceof SytaToResults.RequestResult) {
                reduceJoinAnchor(newState, result);
            } else if (result instanceof SytaToResults.OperationResult) {
                reduceDownLinkMessage(newState, result);
            } else if (result instanceof SytaToResults.ResetResult) {
                reduceIgnoredState(newState, result);
            } else if (result instanceof SytaToResults.UpdateResult) {
                reduceIgnoredEvent(newState, result);
            } else if (result instanceof SytaToResults.RemoveResult) {
                reduceIgnoredAck(newState, result);
            }
            return newState;
        };
    }

    /// 处理下行消息并分发；live.c.lkupd 分三步为连麦主播填充slot位置信息
    /// 1. 获取slot位置信息
    /// 2. 填充位置信息
    /// 3. 分发对应的请求结果
    private void reduceDownLinkMessage(SytaToManager state, MviIntent result) {
        // Routes by eventName; an event name matching no case is neither dispatched nor logged.
        if (result instanceof SytaToResults.OperationResult.OperationData) {
            SytaToResults.OperationResult.OperationData operationData = (SytaToResults.OperationResult.OperationData) result;
            switch (operationData.eventName) {
                // A kick stops the push before the data is dispatched.
                case "live.c.lk_kick":
                    state.stopPush();
                    state.dispatchData(operationData.requestClass, operationData.data);
                    break;
                case "live.c.lkapply":
                case "live.c.lk_inv":
                case "live.c.lk_inv_rst":
                    state.dispatchData(operationData.requestClass, operationData.data);
                    break;
                case "live.c.lk_apply_rst":
                    // An agree message with a stream id present starts a push to its slot and url;
                    // seat changes and dispatch follow only on success, and failure dispatches
                    // error -1000001 to the same request class. Other payloads, or a missing
                    // stream id, dispatch directly.
                    if (operationData.data instanceof NWReceiveJoinAnchorAgreeMessageEntity) {
                        if (state.streamId != null && !state.streamId.isEmpty()) {
                            NWReceiveJoinAnchorAgreeMessageEntity agreeMessageEntity = (NWReceiveJoinAnchorAgreeMessageEntity)operationData.data;
                            state.startPush(agreeMessageEntity.slot, agreeMessageEntity.url, false).subscribe((Boolean success) -> {
                                if (success) {
                                    state.handleMicSeatChange(operationData.seats);
                                    state.dispatchData(operationData.requestClass, operationData.data);
                                } else {
                                    state.dispatchError(operationData.requestClass, new NvwaError(-1000001, "推流创建过程中出现异常~"));
                                }
                            });
                        } else {
                            state.dispatchData(operationData.requestClass, operationData.data);
                        }
                    } else {
                        state.dispatchData(operationData.requestClass, operationData.data);
                    }
                    break;
                case "live.c.lkupd":
                    // The fetched map replaces operationData.seats only when it is non-empty, so
                    // an empty or null map keeps whatever seats the message already carried.
                    Observable<HashMap<Integer, StreamInfosEntity>> fetchStreamInfos = SytaToFetchStreamInfoUtil.fetchStreamInfos(operationData.requestType);

                    // Subscribed on the IO scheduler, so reduceDownLink runs asynchronously and
                    // writes to the captured clone after this method has returned.
                    fetchStreamInfos
                            .subscribeOn(schedulers.getIoScheduler())
                            .subscribe(new Action1<HashMap<Integer, StreamInfosEntity>>() {
                                @Override
                                public void call(HashMap<Integer, StreamInfosEntity> seats) {
                                    if (seats != null && seats.size() > 0) {
                                        operationData.seats = seats;
                                    }
                                    // Reaches the private fillStreamInfos through the static
                                    // bridge reduceDownLink.
                                    reduceDownLink(SytaToReducer.this, state, operationData);
                                }
                            });
                    break;
            }
        } else if (result instanceof SytaToResults.OperationResult.OperationError) {
            // 请求异常
            SytaToResults.OperationResult.OperationError operationError = (SytaToResults.OperationResult.OperationError) result;
            // Operation errors go to the listeners of the failed request's class; acks leave the
            // state unchanged.
            state.dispatchError(operationError.requestClass, operationError.error);
        } else if (result instanceof SytaToResults.OperationResult.OperationAck) {

        }
    }

    /// 请求位置列表之后转发位置消息
    private void fillStreamInfos(SytaToManager state, SytaToResults.OperationResult.OperationData operationData) {
        // 从内存中更新位置列表
        state.handleMicSeatChange(operationData.seats);

        // 补全空位后写入消息实体，再分发
        Observable.just(operationData)
                .doOnNext((SytaToResults.OperationResult.OperationData myData) -> {
                    // Builds one entry per slot index from 0 to slotCount-1; an index missing from
                    // seats gets a placeholder with that slotId and status 2. For slotCount 3 and
                    // seats holding keys 0 and 2, the list is seat 0, a placeholder for 1, then
                    // seat 2. If seats is null, get throws and onErrorReturn logs and emits the
                    // same data, so dispatch still happens without filled stream_infos.
                    ArrayList slotIds = new ArrayList<>();
                    for (int i = 0; i < state.slotCount; i++) {
                        StreamInfosEntity infoEntity = myData.seats.get(i);
                        if (infoEntity == null) {
                            infoEntity = new StreamInfosEntity();
                            infoEntity.slotId = i;
                            infoEntity.status = 2;
                        }
                        slotIds.add(infoEntity);
                    }
                    BaseDataEntity dataEntity = myData.data;
                    // Only seat messages receive the built list; other payloads are dispatched
                    // unchanged.
                    if (dataEntity instanceof NWAnchorSeatMessageEntity) {
                        ((NWAnchorSeatMessageEntity) dataEntity).stream_infos = slotIds;
                    }
                }).observeOn(schedulers.getMainScheduler())
                .subscribeOn(schedulers.getIoScheduler())
                .onErrorReturn(new ReducerErrorHandler(operationData))
                .subscribe((SytaToResults.OperationResult.OperationData data) -> {
                    // Dispatches the captured operationData instead of the emitted item; both are
                    // the same object on the normal path and on the error fallback.
                    state.dispatchData(operationData.requestClass, operationData.data);
                });
    }

    /// rest接口中处理主播连麦结果
    private void reduceJoinAnchor(SytaToManager state, MviIntent result) {
        // Every RequestResultData ends in a dispatch to its request class, either directly or
        // after a push attempt, where push failure dispatches an error instead of the data.
        if (result instanceof SytaToResults.RequestResult.RequestResultData) {

            /// 根据请求类型分发(所有消息需要向外分发)，其次触发一些内部行为
            SytaToResults.RequestResult.RequestResultData requestResult = (SytaToResults.RequestResult.RequestResultData) result;
            BaseDataEntity dataEntity = requestResult.data;
            // Join and agree-invite results start the push. Dispatch follows only on success,
            // and failure sends error -1000001. Without a stream id the data is
            // dispatched with no push.
            if (dataEntity instanceof NWJoinAnchorEntity) {

                if (state.streamId != null && !state.streamId.isEmpty()) {
                    // The response's slot_id and publish_addr are the push target.
                    NWJoinAnchorEntity joinAnchorEntity = (NWJoinAnchorEntity)requestResult.data;
                    // initRoom clears pushSlot, so it runs before the push sets it.
                    state.initRoom(requestResult.roomId);
                    state
                            .startPush(joinAnchorEntity.slot_id, joinAnchorEntity.publish_addr, false).subscribe((Boolean success) -> {
                        if (success) {
                            state.dispatchData(requestResult.requestClass, requestResult.data);
                        } else {
                            state.dispatchError(requestResult.requestClass, new NvwaError(-1000001, "推流创建过程中出现异常~"));
                        }

                    });
                } else {
                    // Without a stream id the room is not initialised and no push starts.
                    state.dispatchData(requestResult.requestClass, dataEntity);
                }

            } else if (dataEntity instanceof NWAgreeInviteJoinAnchorEntity) {

                if (state.streamId != null && !state.streamId.isEmpty()) {
                    NWAgreeInviteJoinAnchorEntity joinAnchorEntity = (NWAgreeInviteJoinAnchorEntity) requestResult.data;
                    // initRoom clears pushSlot, so it runs before the push sets it.
                    state.initRoom(requestResult.roomId);
                    state
                            .startPush(joinAnchorEntity.slot_id, joinAnchorEntity.publish_addr, false).subscribe((Boolean success) -> {
                        if (success) {
                            state.dispatchData(requestResult.requestClass, requestResult.data);
                        } else {
                            state.dispatchError(requestResult.requestClass, new NvwaError(-1000001, "推流创建过程中出现异常~"));
                        }

                    });
                } else {
                    state.dispatchData(requestResult.requestClass, dataEntity);
                }

            } else {
                state.dispatchData(requestResult.requestClass, dataEntity);
            }
        } else if (result instanceof SytaToResults.RequestResult.RequestError) {
            SytaToResults.RequestResult.RequestError requestError = (SytaToResults.RequestResult.RequestError) result;
            // REST errors go to the failed request's class without touching push state.
            state.dispatchError(requestError.requestClass, requestError.error);
        } else if (result instanceof SytaToResults.RequestResult.LeaveResult) {
            SytaToResults.RequestResult.LeaveResult leaveResult = (SytaToResults.RequestResult.LeaveResult) result;
            // Only a leave result for SytaToLeaveRequest stops the push. Other leave results
            // change nothing.
            if (leaveResult.requestClass == SytaToRequest.SytaToLeaveRequest.class) {
                state.stopPush();
            }
        }
    }

    /**
     * Reset responses are matched but leave the cloned state unchanged.
     */
    private void reduceIgnoredState(SytaToManager state, MviIntent result) {
        if (result instanceof SytaToResults.ResetResult.ResetResponse) {
        }
    }

    /**
     * Update responses are matched but leave the cloned state unchanged.
     */
    private void reduceIgnoredEvent(SytaToManager state, MviIntent result) {
        if (result instanceof SytaToResults.UpdateResult.UpdateResponse) {
        }
    }

    /**
     * Remove responses are matched but leave the cloned state unchanged.
     */
    private void reduceIgnoredAck(SytaToManager state, MviIntent result) {
        if (result instanceof SytaToResults.RemoveResult.RemoveResponse) {
        }
    }

    /**
     * Static bridge that lets the anonymous Action1 in reduceDownLinkMessage call the private
     * fillStreamInfos; the reducer passed in supplies the schedulers.
     */
    public static void reduceDownLink(SytaToReducer reducer, SytaToManager state, SytaToResults.OperationResult.OperationData operationData) {
        reducer.fillStreamInfos(state, operationData);
    }

    /**
     * Only StreamState results are handled; the manager applies them together with the reducer's
     * context.
     */
    private void reduceSeatLinkMessage(SytaToManager state, MviIntent result) {
        if (result instanceof SytaToResults.StreamStateResult.StreamState) {
            SytaToResults.StreamStateResult.StreamState streamResult = (SytaToResults.StreamStateResult.StreamState) result;
            state.handleSytaToState(context, streamResult);
        }
    }

    /**
     * Logs a fixed conversion-error message at error level without the throwable, and returns
     * result unchanged.
     */
    public static SytaToResults.OperationResult.OperationData logConvertError(SytaToResults.OperationResult.OperationData result, Throwable error) {
        String tag = "SytaToManager";
        String message = "-------------------SytaToReducer.reducer()-------------------\n---------downLinkMessageResult-----------数据转换异常----------";
        Object[] args = new Object[0];
        Logger.e(tag, message, args);
        return result;
    }

}
