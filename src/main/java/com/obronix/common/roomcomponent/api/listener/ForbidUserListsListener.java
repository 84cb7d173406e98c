package com.obronix.common.roomcomponent.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.roomcomponent.api.entity.ForbidUserLists;

/**
 * Gets a room's user list or the error.
 */
public interface ForbidUserListsListener<T extends ForbidUserLists> extends BaseDataListener<T> {
}
