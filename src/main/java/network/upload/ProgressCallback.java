/*
 * Base callback for upload requests in which every hook does nothing by default. A subclass
 * overrides only the events it needs, but it must supply onResponse.
 */
package network.upload;

import app.sdk.core.network.callback.RequestCallback;
import app.sdk.core.network.http.request.RequestSpec;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ProgressCallback<T> implements RequestCallback<T> {

	//进度，已上传大小，总大小，百分比，速度
	public void onProgress(long uploadedBytes, long totalBytes, float progress, long speed) {

	}

	public void onSpeed(long last_bytes, long speed, float useTime, long progress) {

	}

	public void onRequestPrepared(RequestSpec request) {

	}

	public abstract void onResponse(T data, Call call, Response response);

	/**
	 * By default an error only prints its stack trace, and a null exception is ignored.
	 */
	public void onError(T data, Exception e) {
		if (e != null) {
			e.printStackTrace();
		}
	}

	public void onStart(T tag, Call call) {

	}

	public void onFailure(Call call, Exception e) {

	}

	public void onCompleted(Call call, Response response, Exception exception) {

	}

	public void onCancelled(Call call, Exception e) {

	}

}
