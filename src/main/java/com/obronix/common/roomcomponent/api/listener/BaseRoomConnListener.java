package com.obronix.common.roomcomponent.api.listener;

/**
 * Told about one kind of room notice pushed over the long link: whether it grants (true) or takes
 * back (false), and the notice.
 */
public interface BaseRoomConnListener<T> {
    void onNewData(boolean granted, T entity);
}
