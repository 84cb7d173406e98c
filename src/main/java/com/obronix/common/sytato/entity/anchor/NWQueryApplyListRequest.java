/*
 * Request for the anchor's link-mic application list, bound to the MEDIA_LINK_MIC_APPLY_QUERY key;
 * page_token carries the paging cursor between calls.
 */
package com.obronix.common.sytato.entity.anchor;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.network.api.NvwaURLBuilder;

import lib.util.common.net.annotation.RequestAnnotations;

/**
 * 主播查询连麦列表 查询连麦列表请求
 */
@RequestAnnotations.Url(
        builder = NvwaURLBuilder.class,
        urlKey = "MEDIA_LINK_MIC_APPLY_QUERY"
)
/**
 * 主播查询连麦列表 查询连麦列表请求
 */
public class NWQueryApplyListRequest<E> extends NWSytaToRequest<E> {
    /**
     * 分页参数
     */
    @SerializedName(value = "page_token")
    public String page_token;
    /**
     * Slot ids go out as one string field, not as a list.
     */
    @SerializedName(value = "slot_ids")
    public String slot_ids;
}
