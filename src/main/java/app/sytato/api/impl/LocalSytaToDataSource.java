package app.sytato.api.impl;

import java.util.concurrent.ConcurrentHashMap;

import app.sytato.processor.action.SytaToRequests;

/**
 * The down-link message entries kept on this device: for each message name, the type its body is
 * read as and the request class whose callback gets it.
 */
public class LocalSytaToDataSource {

    private final ConcurrentHashMap<String, SytaToRequests.StateUpdateRequest> entries = new ConcurrentHashMap<>();

    public void put(SytaToRequests.StateUpdateRequest entry) {
        entries.put(entry.eventName, entry);
    }

    public void remove(String eventName) {
        entries.remove(eventName);
    }

    public SytaToRequests.StateUpdateRequest get(String eventName) {
        return eventName == null ? null : entries.get(eventName);
    }

    public void clear() {
        entries.clear();
    }
}
