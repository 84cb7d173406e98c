/*
 * Result types the reducer receives from ActionProcessor, grouped by abstract kind: a bound room's
 * stream state, answers to server requests, down-link messages and entry changes, and the acks for
 * reset, remove and unhandled actions. Each concrete class only carries the values ActionProcessor
 * fills in; none has behaviour of its own.
 */
package app.sytato.processor.result;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;
import com.obronix.common.sytato.api.listener.SytaToPushStreamListener;
import com.obronix.common.sytato.store.state.model.SytaToStreamModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.sytato.mvi.MviIntent;

/**
 * The results of the link-mic actions, read by the reducer.
 */
public interface SytaToResults extends MviIntent {

    /** A bound room: its seats and streams. */
    abstract class StreamStateResult implements SytaToResults {

        public static class StreamState extends StreamStateResult {
            /** Seat mode on: the own push is on seat 0 already. */
            public boolean sytaToOpen;
            /**
             * Keyed by seat id; built by ActionProcessor.streamState, which leaves it empty, not
             * null, when the room has no seat views.
             */
            public Map<Integer, SytaToStreamModel> streamModelMap;
            /**
             * roomId, roomType, isAudience and forcePush are copied from the push state's
             * streamId, pushUrl, isPushing and isFetching respectively.
             */
            public String roomId;
            public String roomType;
            public boolean isAudience;
            public boolean forcePush;
            public SytaToPushStreamListener pushListener;
            /** The seats' streams by seat id. */
            public HashMap<Integer, StreamInfosEntity> micSeats;
            /** The own push stream, or null. */
            public StreamInfosEntity pushInfo;
        }
    }

    /** The answer to a request sent to the server. */
    abstract class RequestResult implements SytaToResults {

        public static class RequestResultData extends RequestResult {
            /**
             * The class of the request as sent, the same key RequestDispatcher.dispatch stored the
             * callback under.
             */
            public final Class requestClass;
            public final BaseDataEntity data;
            /**
             * The live_id the request body carried, not resolved through the bound room; null when
             * the request had no body.
             */
            public final String roomId;

            public RequestResultData(Class requestClass, BaseDataEntity data, String roomId) {
                this.requestClass = requestClass;
                this.data = data;
                this.roomId = roomId;
            }
        }

        public static class RequestError extends RequestResult {
            public final Class requestClass;
            /**
             * The server's error from a SytaToRuntimeException, otherwise code -1 with the
             * failure's message.
             */
            public final NvwaError error;

            public RequestError(Class requestClass, NvwaError error) {
                this.requestClass = requestClass;
                this.error = error;
            }
        }

        /** Sent after the answer to a quit request. */
        public static class LeaveResult extends RequestResult {
            /**
             * The quit request's class; this result always follows that request's
             * RequestResultData.
             */
            public final Class requestClass;

            public LeaveResult(Class requestClass) {
                this.requestClass = requestClass;
            }
        }
    }

    /** A down-link message, or the change of a message entry. */
    abstract class OperationResult implements SytaToResults {

        public static class OperationData extends OperationResult {
            public final String eventName;
            public final Class requestClass;
            /**
             * The type the message body was parsed as, taken from the message's entry.
             */
            public final Type requestType;
            public final BaseDataEntity data;
            /**
             * Not final: set after construction, and only for anchor seat messages carrying
             * stream_infos; null otherwise.
             */
            public HashMap<Integer, StreamInfosEntity> seats;

            public OperationData(String eventName, Class requestClass, Type requestType, BaseDataEntity data) {
                this.eventName = eventName;
                this.requestClass = requestClass;
                this.requestType = requestType;
                this.data = data;
            }
        }

        public static class OperationError extends OperationResult {
            public final Class requestClass;
            /**
             * A down-link message of a known type that could not be read; code -1 with the
             * exception's message.
             */
            public final NvwaError error;

            public OperationError(Class requestClass, NvwaError error) {
                this.requestClass = requestClass;
                this.error = error;
            }
        }

        public static class OperationAck extends OperationResult {
            /**
             * Sent when the entry for this message name has been stored.
             */
            public final String eventName;

            public OperationAck(String eventName) {
                this.eventName = eventName;
            }
        }
    }

    abstract class ResetResult implements SytaToResults {
        /**
         * Sent after every down-link message entry is cleared.
         */
        public static class ResetResponse extends ResetResult {
        }
    }

    abstract class UpdateResult implements SytaToResults {
        /**
         * The answer to any action ActionProcessor has no branch for.
         */
        public static class UpdateResponse extends UpdateResult {
        }
    }

    abstract class RemoveResult implements SytaToResults {
        public static class RemoveResponse extends RemoveResult {
            /**
             * Echoed even when no entry existed for the name.
             */
            public final String eventName;

            public RemoveResponse(String eventName) {
                this.eventName = eventName;
            }
        }
    }
}
