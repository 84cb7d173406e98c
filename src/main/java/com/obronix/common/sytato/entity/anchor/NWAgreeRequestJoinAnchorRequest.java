package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.network.api.NvwaURLBuilder;

import lib.util.common.net.annotation.RequestAnnotations;

/**
 *  同意观众连麦 连麦请求
 */
@RequestAnnotations.Url(
        builder = NvwaURLBuilder.class,
        urlKey = "MEDIA_LINK_MIC_APPLY_ALLOW"
)
/**
 * 同意观众连麦请求
 */
public class NWAgreeRequestJoinAnchorRequest<E> extends NWSytaToRequest<E> {
    /**
     * 连麦uid
     */
    public long link_uid;
    /**
     * 麦位id
     */
    public long slot_id;
}
