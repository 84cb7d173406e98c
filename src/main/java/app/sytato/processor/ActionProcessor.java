/*
 * Converts link-mic actions into results for the reducer: server requests go through the
 * repository on the I/O scheduler, entry actions change the local message entries, and room
 * messages whose type has an entry are parsed and pushed onto the downLink subject. Storing an
 * entry is what starts room listening, so no message is read before the first StateUpdateRequest.
 * The per-action results and the downLink results are merged into one stream delivered on the main
 * scheduler.
 */
package app.sytato.processor;

import android.view.ViewGroup;

import com.google.gson.Gson;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.LiveRoomMsgListener;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;
import com.obronix.common.roomcomponent.api.RoomService;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;
import com.obronix.common.sytato.entity.NWAnchorSeatMessageEntity;
import com.obronix.common.sytato.store.state.model.SytaToStreamModel;
import com.obronix.common.sytato.utils.SytaToRuntimeException;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;
import app.log.Logger;
import app.service.ServiceLocator;
import app.sytato.core.SchedulerProvider;
import app.sytato.data.SytaToRepository;
import app.sytato.mvi.MviAction;
import app.sytato.mvi.MviIntent;
import app.sytato.processor.action.SytaToRequests;
import app.sytato.processor.result.SytaToResults;
import rx.Observable;
import rx.subjects.PublishSubject;
import sytato.request.SytaToRequest;

/**
 * Turns the link-mic actions into results: server requests go out on the I/O scheduler, room
 * messages with an entry become down-link results; every result reaches the reducer on the main
 * scheduler.
 */
public class ActionProcessor {

    public final Observable.Transformer<MviAction, MviIntent> transformer;

    private final SchedulerProvider schedulers;
    private final SytaToRepository repository;
    private final PublishSubject<MviIntent> downLink = PublishSubject.create();
    private final Gson gson = new Gson();
    private LiveRoomMsgListener roomListener;
    private RoomService listenedRoomService;

    public ActionProcessor(SchedulerProvider schedulers, SytaToRepository repository) {
        this.schedulers = schedulers;
        this.repository = repository;
        // Each action maps to its own inner stream through flatMap, so a slow request's answer can
        // arrive after later actions' results; downLink is a PublishSubject, so messages emitted
        // before this transformer is subscribed are not replayed.
        this.transformer = actions -> Observable.merge(actions.flatMap(this::process), downLink)
                .observeOn(schedulers.getMainScheduler());
    }

    private Observable<MviIntent> process(MviAction action) {
        if (action instanceof SytaToRequests.StreamMapRequest) {
            return Observable.just(streamState(((SytaToRequests.StreamMapRequest) action).pushState));
        } else if (action instanceof SytaToRequests.RequestWrapper) {
            return send(((SytaToRequests.RequestWrapper) action).request);
        } else if (action instanceof SytaToRequests.StateUpdateRequest) {
            SytaToRequests.StateUpdateRequest entry = (SytaToRequests.StateUpdateRequest) action;
            // The entry is stored before listening starts, so the first message of that type
            // already finds it.
            repository.local.put(entry);
            listenToRoom();
            return Observable.just(new SytaToResults.OperationResult.OperationAck(entry.eventName));
        } else if (action instanceof SytaToRequests.StateRemoveRequest) {
            String eventName = ((SytaToRequests.StateRemoveRequest) action).eventName;
            repository.local.remove(eventName);
            return Observable.just(new SytaToResults.RemoveResult.RemoveResponse(eventName));
        } else if (action instanceof SytaToRequests.ResetRequest) {
            repository.local.clear();
            return Observable.just(new SytaToResults.ResetResult.ResetResponse());
        }
        // Any other action, such as InviteObserveRequest or ObserveRequest, gets a plain
        // UpdateResponse.
        return Observable.just(new SytaToResults.UpdateResult.UpdateResponse());
    }

    /** The bound room: one stream model per seat view, the seats' streams by seat id. */
    private SytaToResults.StreamStateResult.StreamState streamState(SytaToRequest.SytaToPushState pushState) {
        SytaToResults.StreamStateResult.StreamState state = new SytaToResults.StreamStateResult.StreamState();
        state.sytaToOpen = pushState.isMuted;
        state.streamModelMap = new HashMap<>();
        // A null view map leaves streamModelMap empty rather than null; each seat view becomes a
        // model keyed by its seat id.
        if (pushState.viewGroups != null) {
            for (Map.Entry<Integer, ViewGroup> view : pushState.viewGroups.entrySet()) {
                state.streamModelMap.put(view.getKey(), new SytaToStreamModel(view.getKey(), view.getValue()));
            }
        }
        state.roomId = pushState.streamId;
        state.roomType = pushState.pushUrl;
        state.isAudience = pushState.isPushing;
        state.forcePush = pushState.isFetching;
        state.pushListener = pushState.pushStreamListener;
        state.pushInfo = pushState.streamInfo;
        state.micSeats = new HashMap<>();
        // Null entries are skipped and seats are keyed by slotId, so of two infos with the same
        // slotId only the later one is kept.
        if (pushState.streamInfoList != null) {
            for (StreamInfosEntity info : pushState.streamInfoList) {
                if (info != null) {
                    state.micSeats.put(info.slotId, info);
                }
            }
        }
        return state;
    }

    private Observable<MviIntent> send(SytaToRequest request) {
        // The class and live_id are captured before the asynchronous call; roomId stays null when
        // the request has no body, and the class is the key dispatch stored the callback under.
        final Class requestClass = request.getClass();
        final String roomId = request.sytaToRequest == null ? null : request.sytaToRequest.live_id;
        // onErrorReturn turns a failed call into a RequestError and completes this inner stream,
        // so one failing request does not end the flatMap and with it the whole transformer.
        return repository.send(request.sytaToRequest, request.requestType, request.requestCode)
                .subscribeOn(schedulers.getIoScheduler())
                .<MviIntent>flatMap(data -> {
                    MviIntent answer = new SytaToResults.RequestResult.RequestResultData(requestClass, data, roomId);
                    // A quit request yields two results in order: the answer, then a LeaveResult
                    // for the same class.
                    if (request instanceof SytaToRequest.SytaToLeaveRequest) {
                        return Observable.just(answer, new SytaToResults.RequestResult.LeaveResult(requestClass));
                    }
                    return Observable.just(answer);
                })
                .onErrorReturn(error -> new SytaToResults.RequestResult.RequestError(requestClass, errorOf(error)));
    }

    /**
     * A SytaToRuntimeException carries the server's error; anything else becomes code -1 with its
     * message, and a null message becomes the text "null" through String.valueOf.
     */
    private static NvwaError errorOf(Throwable error) {
        if (error instanceof SytaToRuntimeException) {
            return ((SytaToRuntimeException) error).getError();
        }
        return new NvwaError(-1, String.valueOf(error.getMessage()));
    }

    /** Room messages are read once an entry is set; a message with no entry is passed over. */
    private synchronized void listenToRoom() {
        RoomService roomService = ServiceLocator.getInstance().getService(RoomService.class);
        // Registration happens once per RoomService instance: a repeated StateUpdateRequest with
        // the same service returns here, while a new instance from the locator gets a new
        // listener. A null service matches the initial null and nothing is registered.
        if (roomService == listenedRoomService) {
            return;
        }
        listenedRoomService = roomService;
        roomListener = new LiveRoomMsgListener() {
            @Override
            public void onHandleMessage(String scene, @NonNull MsgItemResEntity entity) {
                MviIntent result = downLinkResult(entity);
                if (result != null) {
                    downLink.onNext(result);
                }
            }

            @Override
            public void onHandleRoomDestroy(String roomId) {
            }
        };
        roomService.registerRoomConnection(roomListener);
    }

    private MviIntent downLinkResult(MsgItemResEntity entity) {
        // entity.type is the message name the entries are keyed by; a type with no entry yields
        // null and the message is dropped.
        SytaToRequests.StateUpdateRequest entry = repository.local.get(entity.type);
        if (entry == null) {
            return null;
        }
        // Any RuntimeException from parsing or from the casts below is logged and turned into an
        // OperationError for the entry's request class, so a bad message reaches the callback
        // instead of escaping the room listener.
        try {
            // A null body is parsed as "{}", giving an entity of requestType with default fields
            // instead of null data.
            BaseDataEntity data = gson.fromJson(entity.body == null ? "{}" : entity.body.toString(), entry.requestType);
            SytaToResults.OperationResult.OperationData result =
                    new SytaToResults.OperationResult.OperationData(entry.eventName, entry.requestClass, entry.requestType, data);
            // seats is filled only for anchor seat messages that carry stream_infos, keyed by each
            // info's slotId; for other messages it stays null.
            if (data instanceof NWAnchorSeatMessageEntity && ((NWAnchorSeatMessageEntity) data).stream_infos != null) {
                result.seats = new HashMap<>();
                for (Object info : ((NWAnchorSeatMessageEntity) data).stream_infos) {
                    result.seats.put(((StreamInfosEntity) info).slotId, (StreamInfosEntity) info);
                }
            }
            return result;
        } catch (RuntimeException e) {
            Logger.e("SytaToManager", "down-link message " + entity.type + " not read: " + e);
            return new SytaToResults.OperationResult.OperationError(entry.requestClass, new NvwaError(-1, String.valueOf(e.getMessage())));
        }
    }
}
