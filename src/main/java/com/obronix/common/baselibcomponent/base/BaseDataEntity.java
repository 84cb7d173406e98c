package com.obronix.common.baselibcomponent.base;

/**
 * Base of the SDK's request and answer entities; extra carries the caller's own data along.
 */
public class BaseDataEntity<E> {
    public E extra;

    public String toJson() {
        return com.obronix.common.baselibcomponent.utils.GsonManager.getInstance().toJson(this);
    }
}
