package com.obronix.common.sytato.entity.audience;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.network.api.NvwaURLBuilder;

import lib.util.common.net.annotation.RequestAnnotations;

/**
 * 观众连麦 连麦请求
 */
@RequestAnnotations.Url(
        builder = NvwaURLBuilder.class,
        urlKey = "MEDIA_LINK_MIC_APPLY"
)
/**
 *观众连麦申请
 */
public class NWRequestJoinAnchorRequest<E> extends NWSytaToRequest<E> {
    /**
     * 麦位id
     */
    public int slot_id;
}
