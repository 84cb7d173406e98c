package com.obronix.common.sytato.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * Long-link message: an invited audience member refused to link mic.
 */
public class NWReceiveAudienceRejectMessageEntity<E> extends BaseDataEntity<E> {
}
