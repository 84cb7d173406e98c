/*
 * Request body for the anchor's link-mic info query, routed by NvwaURLBuilder through the
 * MEDIA_LINK_MIC_INFO_GET URL key; with_anchor is sent as an int.
 */
package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.network.api.NvwaURLBuilder;

import lib.util.common.net.annotation.RequestAnnotations;

/**
 *  主播获取连麦列表 连麦请求
 */
@RequestAnnotations.Url(
        builder = NvwaURLBuilder.class,
        urlKey = "MEDIA_LINK_MIC_INFO_GET"
)
public class NWFetchJoinAnchorListRequest<E> extends NWSytaToRequest<E> {
    public int with_anchor;
}
