package com.obronix.common.sytato.entity;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.network.api.NvwaURLBuilder;

import lib.util.common.net.annotation.RequestAnnotations;

/**
 * 接受主播的连麦邀请 连麦请求
 */
@RequestAnnotations.Url(
        builder = NvwaURLBuilder.class,
        urlKey = "MEDIA_LINK_MIC_INVITE_ACCEPT"
)
public class NWAgreeInviteJoinAnchorRequest<E> extends NWSytaToRequest<E> {
    /**
     * 主播
     * 麦位id
     */
    public int slot_id;
}
