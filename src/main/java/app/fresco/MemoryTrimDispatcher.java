/*
 * Acts both as the pipeline's registry of trimmable caches and as an Android ComponentCallbacks
 * receiver, turning system low-memory callbacks into trim calls on every registered listener, with
 * the trim type chosen by whether the app's process is showing.
 */
package app.fresco;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.infra.base.android.context.GlobalContext;
import com.quavatro.ingkee.base.utils.android.Processes;

import java.util.HashSet;
import java.util.Set;

public class MemoryTrimDispatcher implements MemoryTrimmableRegistry, ComponentCallbacks {

	public final Object lock = new Object();
	/**
	 * Being a HashSet, a listener registered twice keeps one entry and is trimmed once; every
	 * access goes through lock.
	 */
	public final Set<MemoryTrimmable> listeners = new HashSet<>();

	@Override
	public void registerMemoryTrimmable(MemoryTrimmable listener) {
		synchronized (lock) {
			listeners.add(listener);
		}
	}

	@Override
	public void unregisterMemoryTrimmable(MemoryTrimmable listener) {
		synchronized (lock) {
			listeners.remove(listener);
		}
	}

	@Override
	public void onLowMemory() {
		Context context = GlobalContext.getAppContext();
		String pkgName = context.getPackageName();
		MemoryTrimType memoryTrimType;

		boolean isAppInForeground = Processes.isProcessShowing(context, pkgName);
		if (isAppInForeground) {
			memoryTrimType = MemoryTrimType.OnSystemLowMemoryWhileAppInForeground;
		} else {
			memoryTrimType = MemoryTrimType.OnSystemLowMemoryWhileAppInBackground;
		}

		// Listeners must not register or unregister from inside trim. The lock is reentrant on the
		// same thread, so the set would change in the middle of this loop.
		synchronized (lock) {
			for (MemoryTrimmable listener : listeners) {
				listener.trim(memoryTrimType);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}
}
