package app.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the given looper (the main looper when there is none) for callers that keep no
 * reference to their owner in it: messages are meant to be posted as static runnables.
 */
public class WeakHandler extends Handler {

    public WeakHandler(Looper looper) {
        super(looper != null ? looper : Looper.getMainLooper());
    }
}
