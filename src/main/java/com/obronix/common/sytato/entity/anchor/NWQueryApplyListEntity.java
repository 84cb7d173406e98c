/*
 * Gson-mapped page of link-mic applications: page_token and has_more drive paging, and apply_list
 * holds this page's entries.
 */
package com.obronix.common.sytato.entity.anchor;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;

import java.util.List;

public class NWQueryApplyListEntity<E, U> extends BaseDataEntity<E> {
    /**
     * 分页参数
     */
    @SerializedName(value = "page_token")
    public String page_token;
    /**
     * 是否还有更多
     */
    @SerializedName(value = "has_more")
    public Boolean has_more;
    /**
     * Each entry is an NWQueryApplyEntity typed by U; Gson leaves this null if the reply omits it.
     */
    @SerializedName(value = "apply_list")
    public List<NWQueryApplyEntity<U>> apply_list;
}
