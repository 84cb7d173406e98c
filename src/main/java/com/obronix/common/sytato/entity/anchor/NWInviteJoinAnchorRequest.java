package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.network.api.NvwaURLBuilder;

import lib.util.common.net.annotation.RequestAnnotations;

/**
 * 主播邀请观众连麦 连麦请求
 */
@RequestAnnotations.Url(
        builder = NvwaURLBuilder.class,
        urlKey = "MEDIA_LINK_MIC_INVITE"
)
/**
 *主播邀请观众连麦请求
 */
public class NWInviteJoinAnchorRequest<E> extends NWSytaToRequest<E> {
    /**
     * 被邀请者uid
     */
    public long invitee_uid;
    /**
     * 麦位id
     */
    public long slot_id;
    /**
     * 入口参数
     */
    public String source;
}
