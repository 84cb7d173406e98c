package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.network.api.NvwaURLBuilder;

import lib.util.common.net.annotation.RequestAnnotations;

/**
 * 主播连麦 连麦请求
 */
@RequestAnnotations.Url(
        builder = NvwaURLBuilder.class,
        urlKey = "MEDIA_LINK_MIC_START_IMMEDIATE"
)
/**
 *主播连麦
 */
public class NWJoinAnchorRequest<E> extends NWSytaToRequest<E> {
    /**
     * 麦位id
     */
    public int slot_id;

}
