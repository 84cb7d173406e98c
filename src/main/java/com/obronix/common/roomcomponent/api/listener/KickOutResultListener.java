package com.obronix.common.roomcomponent.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.roomcomponent.api.entity.KickOutResultEntity;

/**
 * Gets the answer of a room request or the error.
 */
public interface KickOutResultListener<T extends KickOutResultEntity> extends BaseDataListener<T> {
}
