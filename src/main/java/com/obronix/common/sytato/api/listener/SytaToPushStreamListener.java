package com.obronix.common.sytato.api.listener;

import com.obronix.common.streamcomponent.api.entity.StreamEventListener;

/**
 * Events of the own push stream while linked: the stream events, and the seat it moved to.
 */
public interface SytaToPushStreamListener extends StreamEventListener {

    void onPushSlotChange(int slot);
}
