/*
 * Static entry points that forward to the shared RendaVoManager; result type 1 asks for ranked IP
 * addresses and type 0 for ranked host strings.
 */
package app.rendavo;

import android.content.Context;

public class RendaVoSdk {
	public static final String getVersion() {
		return "2.2.0";
	}

	public static final void init(Context context, String key, String refer, IpCallback mListener) {
		RendaVoManager.getInstance().init(context, key, refer, mListener);
	}

	public static final void getBestIps(String url, int ipNum) {
		RendaVoManager.getInstance().resolve(url, ipNum, 1);
	}

	public static final void getBestHosts(String url, int hostNum) {
		RendaVoManager.getInstance().resolve(url, hostNum, 0);
	}
}
