package com.obronix.common.roomcomponent.api;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * One long-link message: the broadcast (its event), the target of the message and the body
 * ("bd"). The request entities of the room operations are nested here.
 */
public class ConnMessageEntity {

    public Broadcast b;
    public String tp;
    public BaseDataEntity bd;

    public ConnMessageEntity(Broadcast b, String tp, BaseDataEntity bd) {
        this.b = b;
        this.tp = tp;
        this.bd = bd;
    }

    public static class Broadcast {
        public String ev;

        public Broadcast(String ev) {
            this.ev = ev;
        }
    }

    /** Enter a room (a re-enter after reconnecting adds first = 2 to the sent body). */
    public static class EnterRoomEntity extends BaseDataEntity<Object> {
        public long uid;
        public long creator_id;
        public String room_id;
        public int slot_id;
        public boolean isAudio;
        public String push_stream_url;
        public String pull_stream_url;
        public String video_path;
        public String hlPath;
        public int angle;

        public EnterRoomEntity(long uid, long creator_id, String room_id, int slot_id, String pull_stream_url, boolean isAudio) {
            this.uid = uid;
            this.creator_id = creator_id;
            this.room_id = room_id;
            this.slot_id = slot_id;
            this.pull_stream_url = pull_stream_url;
            this.isAudio = isAudio;
        }
    }

    public static class LeaveRoomEntity extends BaseDataEntity<Object> {
        public long uid;
        public long creator_id;
        public String room_id;

        public LeaveRoomEntity(long uid, long creator_id, String room_id) {
            this.uid = uid;
            this.creator_id = creator_id;
            this.room_id = room_id;
        }
    }

    /** Mute (forbid talking) or unmute a user in a room. */
    public static class ForbidParamEntity extends BaseDataEntity<Object> {
        public String room_id;
        public long target_uid;
        public int opType;

        public ForbidParamEntity(String room_id, long target_uid) {
            this.room_id = room_id;
            this.target_uid = target_uid;
        }
    }

    /** Kick a user out of a room, or take the kick back. */
    public static class KickOutParamEntity extends BaseDataEntity<Object> {
        public String room_id;
        public long target_uid;
        public int opType;

        public KickOutParamEntity(String room_id, long target_uid) {
            this.room_id = room_id;
            this.target_uid = target_uid;
        }
    }

    /** Make a user an administrator of a room, or take it back. */
    public static class SetUpAdministratorParamEntity extends BaseDataEntity<Object> {
        public String room_id;
        public long target_uid;
        public int opType;

        public SetUpAdministratorParamEntity(String room_id, long target_uid) {
            this.room_id = room_id;
            this.target_uid = target_uid;
        }
    }
}
