package com.obronix.common.roomcomponent.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.roomcomponent.api.entity.SetUpAdministratorsResultEntity;

/**
 * Gets the answer of a room request or the error.
 */
public interface SetUpAdministratorsResultListener<T extends SetUpAdministratorsResultEntity> extends BaseDataListener<T> {
}
