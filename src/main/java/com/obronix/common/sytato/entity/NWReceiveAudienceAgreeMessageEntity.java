package com.obronix.common.sytato.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * Long-link message: an invited audience member agreed to link mic.
 */
public class NWReceiveAudienceAgreeMessageEntity<E> extends BaseDataEntity<E> {
}
