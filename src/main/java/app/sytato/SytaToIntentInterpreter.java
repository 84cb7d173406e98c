/*
 * Turns each incoming SytaToRequest into an MviAction for the action processor, or into null when
 * no action should follow. preprocess first rewrites the request's live_id through the data
 * provider. interpret then tries three instanceof chains in a fixed order, state updates, event
 * wrappers and then apply requests, and the first non-null result wins. Some request types only
 * call the data provider (query status, update a slot, remove a listener) and yield null.
 * StateUpdateRequest and StateRemoveRequest carry a downlink event name that the reducer later
 * switches on.
 */
package app.sytato;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;

import app.sytato.impl.SytaToDataProvider;
import app.sytato.mvi.MviAction;
import app.sytato.processor.action.SytaToRequests;
import app.log.Logger;
import sytato.request.SytaToRequest;

public final class SytaToIntentInterpreter implements SytaToInterpreter {

    /**
     * Used both to resolve live ids in preprocess and for the side effects of requests that
     * produce no action.
     */
    public SytaToDataProvider dataProvider;
    public SytaToIntentInterpreter(SytaToDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    /**
     * Mutates the request in place and returns the same object; a request whose sytaToRequest is
     * null passes through unchanged.
     */
    @Override
    public SytaToRequest preprocess(SytaToRequest intent) {
        NWSytaToRequest sytaToRequest;
        if (intent.sytaToRequest != null) {
            sytaToRequest = intent.sytaToRequest;
            // Overwrites live_id with the provider's resolved value, so every later stage reading
            // this request sees the resolved id.
            sytaToRequest.live_id = dataProvider.resolveLiveId(sytaToRequest.live_id);
        }
        return intent;
    }

    /**
     * Query and Seat requests return null from the first chain after their side effect, so they
     * are still tested against the two later chains. A null result here is dropped by the null
     * filter in SytaToStore's pipeline.
     */
    @Override
    public MviAction interpret(SytaToRequest intent) {
        MviAction intentFromStateUpdate = this.interpretStateUpdate(intent);
        if (intentFromStateUpdate == null) {
            intentFromStateUpdate = this.interpretSytaToEvent(intent);
            if (intentFromStateUpdate == null) {
                intentFromStateUpdate = this.interpretApplyRequest(intent);
            }
        }

        // Logs at error level for every request, null results included.
        Logger.e("SytaToManager",
                "-------------------SytaToIntentInterpreter-------------------" +
                        " \n---------actionFromIntent(" + intent + ")\nreturn---------" + intentFromStateUpdate,
                new Object[0]);
        return intentFromStateUpdate;
    }

    /**
     * Maps stream-state and control requests to actions; the Query and Seat branches call the data
     * provider and deliberately return null rather than an action.
     */
    public MviAction interpretStateUpdate(SytaToRequest intent) {
        SytaToRequests action;
        String eventName;
        Class requestClass;
        if (intent instanceof SytaToRequest.SytaToPushState) {
            action = new SytaToRequests.StreamMapRequest((SytaToRequest.SytaToPushState) intent);
        } else if (intent instanceof SytaToRequest.SytaToDataRequest) {
            action = new SytaToRequests.InviteObserveRequest();
        } else if (intent instanceof SytaToRequest.SytaToErrorRequest) {
            action = new SytaToRequests.ObserveRequest();
        } else if (intent instanceof SytaToRequest.SytaToTimeoutRequest) {
            action = new SytaToRequests.ResetRequest();
        } else if (intent instanceof SytaToRequest.SytaToStopRequest) {
            // Stop requests use live.c.lkupd, the event the reducer answers by fetching stream
            // infos and filling empty slots before dispatching.
            eventName = "live.c.lkupd";
            requestClass = intent.getClass();
            action = new SytaToRequests.StateUpdateRequest(eventName, requestClass, intent.requestType);
        } else {
            if (intent instanceof SytaToRequest.SytaToQueryRequest) {
                dataProvider.queryStatus();
            } else if (intent instanceof SytaToRequest.SytaToSeatRequest) {
                // Hands the request's streamInfo to the provider; no action is produced for this
                // request.
                dataProvider.updateSlot(((SytaToRequest.SytaToSeatRequest)intent).streamInfo);
            }
            action = null;
        }

        return action;
    }

    /**
     * Six request types are wrapped unchanged in RequestWrapper; Push, Fetch and Cancel become
     * StateUpdateRequest. Fetch and Cancel share the live.c.lk_inv_rst event but each passes its
     * own request class.
     */
    public MviAction interpretSytaToEvent(SytaToRequest intent) {
        if (intent instanceof SytaToRequest.SytaToSettingRequest) {
            return new SytaToRequests.RequestWrapper(intent);
        } else if (intent instanceof SytaToRequest.SytaToUpdateRequest) {
            return new SytaToRequests.RequestWrapper(intent);
        } else if (intent instanceof SytaToRequest.SytaToCloseRequest) {
            return new SytaToRequests.RequestWrapper(intent);
        } else if (intent instanceof SytaToRequest.SytaToOpenRequest) {
            return new SytaToRequests.RequestWrapper(intent);
        } else if (intent instanceof SytaToRequest.SytaToJoinRequest) {
            return new SytaToRequests.RequestWrapper(intent);
        } else if (intent instanceof SytaToRequest.SytaToSyncRequest) {
            return new SytaToRequests.RequestWrapper(intent);
        } else if (intent instanceof SytaToRequest.SytaToPushRequest) {
            String eventName = "live.c.lkapply";
            Class requestClass = intent.getClass();
            return new SytaToRequests.StateUpdateRequest(eventName, requestClass, intent.requestType);
        } else if (intent instanceof SytaToRequest.SytaToFetchRequest) {
            String eventName = "live.c.lk_inv_rst";
            // Uses the class literal, unlike the Push branch's intent.getClass(); the two differ
            // only when intent is an instance of a subclass.
            Class requestClass = SytaToRequest.SytaToFetchRequest.class;
            return new SytaToRequests.StateUpdateRequest(eventName, requestClass, intent.requestType);
        } else if (intent instanceof SytaToRequest.SytaToCancelRequest) {
            String eventName = "live.c.lk_inv_rst";
            Class requestClass = SytaToRequest.SytaToCancelRequest.class;
            return new SytaToRequests.StateUpdateRequest(eventName, requestClass, intent.requestType);
        } else {
            return null;
        }
    }

    /**
     * Last chain tried by interpret; when it also returns null, interpret returns null and the
     * request yields no action.
     */
    public MviAction interpretApplyRequest(SytaToRequest intent) {
        SytaToRequests action;
        String eventName;
        Class requestClass;
        if (intent instanceof SytaToRequest.SytaToRetryRequest) {
            action = new SytaToRequests.RequestWrapper(intent);
        } else if (intent instanceof SytaToRequest.SytaToNotifyRequest) {
            action = new SytaToRequests.RequestWrapper(intent);
        } else if (intent instanceof SytaToRequest.SytaToInfoRequest) {
            action = new SytaToRequests.RequestWrapper(intent);
        } else if (intent instanceof SytaToRequest.SytaToStatusRequest) {
            action = new SytaToRequests.RequestWrapper(intent);
        } else if (intent instanceof SytaToRequest.SytaToLeaveRequest) {
            action = new SytaToRequests.RequestWrapper(intent);
        } else if (intent instanceof SytaToRequest.SytaToMuteRequest) {
            eventName = "live.c.lk_inv";
            requestClass = intent.getClass();
            action = new SytaToRequests.StateUpdateRequest(eventName, requestClass, intent.requestType);
        } else if (intent instanceof SytaToRequest.SytaToHeartbeatRequest) {
            // Heartbeat removes the provider's listener for Mute requests and yields no action.
            dataProvider.removeRequestListener(SytaToRequest.SytaToMuteRequest.class);
            action = null;
        } else if (intent instanceof SytaToRequest.SytaToRejectRequest) {
            eventName = "live.c.lk_apply_rst";
            requestClass = SytaToRequest.SytaToRejectRequest.class;
            action = new SytaToRequests.StateUpdateRequest(eventName, requestClass, intent.requestType);
        } else if (intent instanceof SytaToRequest.SytaToAcceptRequest) {
            // Accept and Kick produce a StateRemoveRequest for live.c.lk_apply_rst, while Reject
            // and Switch produce updates for that same event.
            action = new SytaToRequests.StateRemoveRequest("live.c.lk_apply_rst");
        } else if (intent instanceof SytaToRequest.SytaToSwitchRequest) {
            eventName = "live.c.lk_apply_rst";
            requestClass = SytaToRequest.SytaToSwitchRequest.class;
            action = new SytaToRequests.StateUpdateRequest(eventName, requestClass, intent.requestType);
        } else if (intent instanceof SytaToRequest.SytaToKickRequest) {
            action = new SytaToRequests.StateRemoveRequest("live.c.lk_apply_rst");
        } else if (intent instanceof SytaToRequest.SytaToInviteRequest) {
            // Invite maps to live.c.lk_kick, the event for which the reducer stops the push before
            // dispatching.
            eventName = "live.c.lk_kick";
            requestClass = intent.getClass();
            action = new SytaToRequests.StateUpdateRequest(eventName, requestClass, intent.requestType);
        } else {
            action = null;
        }

        return action;
    }

    /**
     * Identity step that the store's pipeline runs between interpret and the null filter.
     */
    @Override
    public MviAction passThrough(MviAction action) {
        return action;
    }

}
