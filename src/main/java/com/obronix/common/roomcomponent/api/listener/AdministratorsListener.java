package com.obronix.common.roomcomponent.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.roomcomponent.api.entity.AdministratorLists;

/**
 * Gets a room's user list or the error.
 */
public interface AdministratorsListener<T extends AdministratorLists> extends BaseDataListener<T> {
}
