package com.obronix.common.roomcomponent.api.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.roomcomponent.api.entity.ForbidTalkResultEntity;

/**
 * Gets the answer of a room request or the error.
 */
public interface ForbidTalkResultListener<T extends ForbidTalkResultEntity> extends BaseDataListener<T> {
}
