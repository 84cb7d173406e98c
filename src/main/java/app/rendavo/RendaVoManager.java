/*
 * Process-wide singleton that checks setup parameters once and queues resolve requests on a single
 * background thread, so requests run one after another in the order they were submitted. init must
 * have succeeded before resolve will queue anything. The stored listener receives the parameter
 * and setup failures reported here and is handed to each task through ResolveRunnable.
 */
package app.rendavo;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RendaVoManager {
	public static RendaVoManager instance;
	public ExecutorService executor = null;
	public boolean initialized = false;
	public boolean valid = false;
	public IpCallback listener;

	public RendaVoManager() {
		this.executor = Executors.newSingleThreadExecutor();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized RendaVoManager getInstance() {
		if (instance == null) {
			instance = new RendaVoManager();
		}
		return instance;
	}

	public final void init(Context context, String appid, String appkey, IpCallback mListener) {
		if (context == null) {
			return;
		}
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
			return;
		}
		// A null listener keeps the earlier one, and because this runs before the initialized
		// check, a later init call can still replace the listener.
		if (mListener != null) {
			this.listener = mListener;
		}

		// Only the first call that gets this far sets valid; later calls return here.
		if (this.initialized) {
			return;
		}
		context.getApplicationContext();

		if ((IpNode.hexDigest(appid).equals("")) && (IpNode.hexDigest(appkey).equals("")))
			this.valid = true;
		this.initialized = true;
	}

	public final void resolve(String url, int num, int resultType) {
		// A num of 0 passes this check; RendaVoTask raises it to 1.
		if ((TextUtils.isEmpty(url)) || (num < 0)) {
			if (this.listener != null) {
				this.listener.onFailed(1101, "param error");
			}
			return;
		}

		if (!this.initialized) {
			if (this.listener != null) {
				this.listener.onFailed(1106, "SDK not init!");
			}
			return;
		}

		// A validation failure is reported but does not return, so the request is still queued;
		// ResolveRunnable then skips it while valid is false.
		if (!this.valid) {
			if (this.listener != null) {
				this.listener.onFailed(1106, "validate error!");
			}
		}

		this.executor.execute(new ResolveRunnable(this, url, num, resultType));
	}

	public static boolean isValid(RendaVoManager my) {
		return my.valid;
	}

	public static IpCallback getListener(RendaVoManager my) {
		return my.listener;
	}
}
