package app.sytato.impl;

import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import sytato.manager.SytaToManager;

/**
 * What the link-mic store asks of its engine: the live a request acts in, the side effects on the
 * current state, and each new state.
 */
public interface SytaToDataProvider {

    /** The live id a request goes out with: its own, or the bound room's when it has none. */
    String resolveLiveId(String liveId);

    /** Releases the stream views of every seat. */
    void queryStatus();

    /** Shows one seat's stream again. */
    void updateSlot(StreamInfosEntity streamInfo);

    void removeRequestListener(Class requestClass);

    void onStateChanged(SytaToManager state);
}
