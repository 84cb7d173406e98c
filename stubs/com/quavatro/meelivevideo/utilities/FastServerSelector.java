// Stand-in for the video/stream engine SDK (host SDK): not served by any registry; only the members the app calls, written from its callers.
package com.quavatro.meelivevideo.utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the engine's stream-server preloader (host SDK, not served): remembers the stream
 * urls asked for, in order, without duplicates; there is no server probing on this host.
 */
public class FastServerSelector {
    private static final FastServerSelector INSTANCE = new FastServerSelector();
    private final Set<String> preloaded = new LinkedHashSet<>();

    public static FastServerSelector getInstance() {
        return INSTANCE;
    }

    public synchronized void preloadLiveStream(String[] urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (url != null && !url.isEmpty()) {
                preloaded.add(url);
            }
        }
    }

    public synchronized List<String> getPreloaded() {
        return Collections.unmodifiableList(new ArrayList<>(preloaded));
    }
}
