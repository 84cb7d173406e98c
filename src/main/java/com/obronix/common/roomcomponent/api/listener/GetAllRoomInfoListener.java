package com.obronix.common.roomcomponent.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;

/**
 * Gets the answer of a room request or the error.
 */
public interface GetAllRoomInfoListener<T extends LiveRoomEntity> extends BaseDataListener<T> {
}
