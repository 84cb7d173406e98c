package com.obronix.common.livesdkcomponent.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * A new address to push the live's stream to.
 */
public class NewPushUrlEntity extends BaseDataEntity<Object> {
    public String publish_addr;
    public String addr_key;
}
