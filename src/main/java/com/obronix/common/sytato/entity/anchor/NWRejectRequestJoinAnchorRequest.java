package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.network.api.NvwaURLBuilder;

import lib.util.common.net.annotation.RequestAnnotations;

/**
 * 拒接观众连麦 连麦请求
 */
@RequestAnnotations.Url(
        builder = NvwaURLBuilder.class,
        urlKey = "MEDIA_LINK_MIC_APPLY_REFUSED"
)
/**
 *拒绝观众连麦申请
 */
public class NWRejectRequestJoinAnchorRequest<E> extends NWSytaToRequest<E> {
    /**
     * 连麦uid
     */
    public long link_uid;
    /**
     * 麦位id
     */
    public int slot_id;
}
