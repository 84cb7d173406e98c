package com.obronix.common.livesdkcomponent.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * The answer to preparing a live: where to push the stream, and the preview size.
 */
public class PrepareLiveEntity extends BaseDataEntity<Object> {
    public String live_id;
    public String publish_addr;
    public int preview_w;
    public int preview_h;

    public String getLive_id() {
        return live_id;
    }

    public String getPublish_addr() {
        return publish_addr;
    }
}
