package com.obronix.common.roomcomponent.api;

import com.obronix.common.roomcomponent.api.parser.DefaultRoomMsgParser;

/**
 * A room reply callback that gets the reply's data parsed into the given class.
 */
public abstract class RoomMsgEntityCallback<T> extends BaseRoomMsgEntityCallback<T> {

    public RoomMsgEntityCallback(Class<T> clazz) {
        super(new DefaultRoomMsgParser<>(clazz));
    }
}
