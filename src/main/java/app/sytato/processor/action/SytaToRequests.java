package app.sytato.processor.action;

import java.lang.reflect.Type;

import app.sytato.mvi.MviAction;
import sytato.request.SytaToRequest;

/**
 * The actions the intent interpreter makes of the link-mic requests.
 */
public abstract class SytaToRequests implements MviAction {

    /** Binds a room: the seats, views and streams the state machine works on. */
    public static class StreamMapRequest extends SytaToRequests {
        public final SytaToRequest.SytaToPushState pushState;

        public StreamMapRequest(SytaToRequest.SytaToPushState pushState) {
            this.pushState = pushState;
        }
    }

    public static class InviteObserveRequest extends SytaToRequests {
    }

    public static class ObserveRequest extends SytaToRequests {
    }

    /** Drops every down-link message entry. */
    public static class ResetRequest extends SytaToRequests {
    }

    /** A request sent to the server as it is. */
    public static class RequestWrapper extends SytaToRequests {
        public final SytaToRequest request;

        public RequestWrapper(SytaToRequest request) {
            this.request = request;
        }
    }

    /**
     * Sets the entry for a down-link message: its messages are read as requestType and handed to
     * the callback of requestClass.
     */
    public static class StateUpdateRequest extends SytaToRequests {
        public final String eventName;
        public final Class requestClass;
        public final Type requestType;

        public StateUpdateRequest(String eventName, Class requestClass, Type requestType) {
            this.eventName = eventName;
            this.requestClass = requestClass;
            this.requestType = requestType;
        }
    }

    /** Removes the entry for a down-link message. */
    public static class StateRemoveRequest extends SytaToRequests {
        public final String eventName;

        public StateRemoveRequest(String eventName) {
            this.eventName = eventName;
        }
    }
}
