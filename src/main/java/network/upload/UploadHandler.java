/*
 * Main-thread Handler that receives TaskMessages from UploadAsyncTask. It writes each message's
 * state into the task and passes the result to up to two callbacks: a default one set on the
 * handler and the task's own. dispatchResult maps each state to the callback methods it calls.
 */
package network.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UploadHandler extends Handler {

	public ResponseCallback callback;//default callback

	// the upload queue is first used from any thread (the shake upload runs on a plain one)
	public UploadHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		TaskMessage taskMessage = (TaskMessage) msg.obj;
		if (taskMessage != null) {
			UploadTaskInfo taskInfo = taskMessage.taskInfo;
			if (taskInfo != null) {
				// The state comes from the message, which recorded it at post time, because the
				// worker may have changed the task's own field since then.
				taskInfo.setState(taskMessage.state);
			}
			String msg1 = taskMessage.errorMessage;
			Exception e = taskMessage.exception;
			Object data = taskMessage.data;
			// The default callback runs before the task's own callback.
			if (this.callback != null) {
				dispatchResult(this.callback, taskInfo, data, msg1, e);
			}
			if (taskInfo != null) {
				ResponseCallback callback = taskInfo.getCallback();
				if (callback != null) {
					dispatchResult(callback, taskInfo, data, msg1, e);
				}
			}
		}
	}

	private void dispatchResult(ResponseCallback callback, UploadTaskInfo taskInfo, Object data, String errorMessage, Exception e) {
		switch (taskInfo.getState()) {
			case UploadManager.STATE_SUCCESS:
				callback.onStateChanged(taskInfo);
				// A success with null data still fires onStateChanged but skips onSuccess.
				if (data != null) {
					callback.onSuccess(data);
				}
				break;
			case UploadManager.STATE_FAILED:
				callback.onStateChanged(taskInfo);
				callback.onError(taskInfo, errorMessage, e);
				break;
			case UploadManager.STATE_IDLE:
			case UploadManager.STATE_CANCELLED:
			case UploadManager.STATE_PROGRESS:
				callback.onStateChanged(taskInfo);
				break;
		}
	}

	public void setCallback(ResponseCallback callback) {
		this.callback = callback;
	}

	public static class TaskMessage<T> {

		public UploadTaskInfo taskInfo;
		public T data;
		public String errorMessage;
		public Exception exception;
		public int state;

	}

}
