package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.network.api.NvwaURLBuilder;

import lib.util.common.net.annotation.RequestAnnotations;

/**
 * 踢人 连麦请求
 */
@RequestAnnotations.Url(
        builder = NvwaURLBuilder.class,
        urlKey = "MEDIA_LINK_MIC_KICK"
)
/**
 * 踢人
 */
public class NWKickOutJoinAnchorRequest<E> extends NWSytaToRequest<E> {
    /**
     * 踢出已连麦用户的uid
     */
    public long link_uid;
    /**
     * 麦位id
     */
    public int slot_id;

}
