/*
 * Defines a request base type that carries a reflected Type, an int code and an NWSytaToRequest,
 * plus many nested subclasses whose Class objects act as keys for result callbacks in
 * SytaToManager. Most subclasses add no fields and differ only by class identity.
 * SytaToSeatRequest adds one StreamInfosEntity, and SytaToPushState adds push, fetch and mute
 * flags, stream data, a push listener and a map of view groups. Callbacks are matched by exact
 * class, so registering on the base type does not catch its subclasses.
 */
package sytato.request;

import android.view.ViewGroup;

import com.obronix.common.sytato.api.listener.SytaToPushStreamListener;
import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Base type for link-mic requests.
 */
public class SytaToRequest {
    /**
     * A java.lang.reflect.Type. It is separate from the Class key that SytaToManager uses to find
     * callbacks.
     */
    public Type requestType;
    public int requestCode;
    public NWSytaToRequest sytaToRequest;

    /**
     * SytaToManager keys result callbacks by request Class, so an empty subclass is enough to
     * give a request kind its own callback.
     */
    public static class SytaToDataRequest extends SytaToRequest {

    }

    public static class SytaToErrorRequest extends SytaToRequest {

    }

    public static class SytaToTimeoutRequest extends SytaToRequest {

    }

    public static class SytaToSettingRequest extends SytaToRequest {

    }

    public static class SytaToUpdateRequest extends SytaToRequest {

    }

    public static class SytaToCloseRequest extends SytaToRequest {

    }

    public static class SytaToOpenRequest extends SytaToRequest {

    }

    public static class SytaToJoinRequest extends SytaToRequest {

    }

    public static class SytaToLeaveRequest extends SytaToRequest {

    }

    public static class SytaToSyncRequest extends SytaToRequest {

    }

    public static class SytaToRetryRequest extends SytaToRequest {

    }

    public static class SytaToNotifyRequest extends SytaToRequest {

    }

    public static class SytaToInfoRequest extends SytaToRequest {

    }

    public static class SytaToStatusRequest extends SytaToRequest {

    }

    public static class SytaToQueryRequest extends SytaToRequest {

    }

    public static class SytaToSeatRequest extends SytaToRequest {

        /**
         * Holds the stream info of a single seat, unlike SytaToPushState, which also holds a list.
         */
        public StreamInfosEntity streamInfo;
    }

    public static class SytaToPushRequest extends SytaToRequest {

    }

    public static class SytaToFetchRequest extends SytaToRequest {

    }

    public static class SytaToCancelRequest extends SytaToRequest {

    }

    /**
     * SytaToManager.reset drops every result callback except the one registered for this class,
     * so a mute callback survives a room reset.
     */
    public static class SytaToMuteRequest extends SytaToRequest {

    }

    public static class SytaToHeartbeatRequest extends SytaToRequest {

    }

    public static class SytaToRejectRequest extends SytaToRequest {

    }

    public static class SytaToAcceptRequest extends SytaToRequest {

    }

    public static class SytaToSwitchRequest extends SytaToRequest {

    }

    public static class SytaToKickRequest extends SytaToRequest {

    }

    public static class SytaToStopRequest extends SytaToRequest {

    }

    public static class SytaToInviteRequest extends SytaToRequest {

    }

    public static class SytaToApplyRequest extends SytaToRequest {

    }

    /**
     * Extends the request base only to share its fields and class-keyed dispatch. The booleans
     * default to false, so a new instance reports no fetch, no push and not muted until set.
     */
    public static class SytaToPushState extends SytaToRequest {
        public boolean isFetching;
        public boolean isPushing;
        public boolean isMuted;
        public String streamId;
        public String pushUrl;
        public StreamInfosEntity streamInfo;
        public List<StreamInfosEntity> streamInfoList;
        public SytaToPushStreamListener pushStreamListener;
        /**
         * Keyed by Integer, like the slot maps in SytaToManager. Nothing in this type fills it, so
         * it stays null until assigned.
         */
        public Map<Integer, ViewGroup> viewGroups;
    }
}
