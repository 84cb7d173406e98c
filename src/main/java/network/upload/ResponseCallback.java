/*
 * Receives the events of an upload task. parseResponse is called from
 * UploadAsyncTask.doInBackground and turns the HTTP response into the result type. The other hooks
 * receive state changes, errors, success and cancellation; onStart and onCancelled do nothing by
 * default.
 */
package network.upload;

import okhttp3.Response;

public abstract class ResponseCallback<T> {

	/**
	 * A raw-typed callback that does nothing; its parseResponse returns the Response itself.
	 */
	public static final ResponseCallback EMPTY = new ResponseCallback() {

		@Override
		public Object parseResponse(Response response) throws Exception {
			return response;
		}

		@Override
		public void onStateChanged(UploadTaskInfo info) {

		}

		@Override
		public void onError(UploadTaskInfo info, String msg, Exception e) {

		}

		@Override
		public void onSuccess(Object obj) {

		}

	};

	public Object tag;

	public abstract T parseResponse(Response response)throws Exception;

	public abstract void onStateChanged(UploadTaskInfo info);

	public abstract void onError(UploadTaskInfo info, String msg, Exception e);

	public abstract void onSuccess(T t);

	public void onStart(UploadTaskInfo info) {

	}

	public void onCancelled(UploadTaskInfo info) {

	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

}
