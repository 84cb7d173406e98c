/*
 * Wraps an okhttp RequestBody in a ProgressRequestBody, so the given ProgressListener hears about
 * bytes as they are written.
 */
package network.upload;

import app.sdk.core.network.http.ProgressListener;

import okhttp3.RequestBody;

public class ProgressBodyFactory {//Request 有进度的 Body

	public static ProgressRequestBody wrapBody(RequestBody requestBody, ProgressListener listener) {
		return new ProgressRequestBody(requestBody, listener);
	}

}
