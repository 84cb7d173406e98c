package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.network.api.NvwaURLBuilder;

import lib.util.common.net.annotation.RequestAnnotations;

/**
 * 主播跟观众 主播 中止 连麦请求
 */
@RequestAnnotations.Url(
        builder = NvwaURLBuilder.class,
        urlKey = "MEDIA_LINK_MIC_STOP"
)
/**
 *主播中止连麦
 */
public class NWQuitJoinAnchorRequest<E> extends NWSytaToRequest<E> {
}
