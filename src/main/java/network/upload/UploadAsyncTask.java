/*
 * Runs one upload and reports each step as a TaskMessage posted to the manager's UploadHandler,
 * which updates the task and calls its callbacks on the main thread. The constructor starts the
 * work at once on the shared executor. doInBackground executes the request with a
 * TaskProgressCallback, then either parses a successful response through the task's
 * ResponseCallback or reports a failure. Speed is reset to 0 in each success, failure and cancel
 * path.
 */
package network.upload;

import android.os.Message;

import app.sdk.core.network.task.async.AsyncWorker;

import okhttp3.Call;
import okhttp3.Response;

/**
 * AsyncTask
 */
public class UploadAsyncTask<T> extends AsyncWorker<Void, UploadTaskInfo, UploadTaskInfo> {

	public UploadTaskInfo taskInfo;
	public UploadHandler handler;

	/**
	 * Turns byte-level progress into task updates, keeping at most one every 200 ms plus any
	 * report where progress equals 1.
	 */
	public class TaskProgressCallback extends ProgressCallback<T> {

		@Override
		public T parseResponse(Response response) throws Exception {
			return null;
		}

		public long lastUpdateTime = System.currentTimeMillis();

		@Override
		public void onProgress(long uploadedBytes, long totalBytes, float progress, long speed) {
			long currentTime = System.currentTimeMillis();
			if ((currentTime - lastUpdateTime >= 200) || (progress == 1)) {
				taskInfo.setState(UploadManager.STATE_PROGRESS);
				taskInfo.setUploadedBytes(uploadedBytes);
				taskInfo.setTotalBytes(totalBytes);
				taskInfo.setProgress(progress);
				taskInfo.setSpeed(speed);
				postResult(null, null, null, UploadManager.STATE_PROGRESS);
				lastUpdateTime = System.currentTimeMillis();
			}
		}

		@Override
		public void onResponse(T data, Call call, Response response) {

		}

	}

	public UploadAsyncTask(UploadTaskInfo taskInfo, ResponseCallback<T> callback) {
		this.taskInfo = taskInfo;
		// The callback must be stored before the task starts, because doInBackground reads it back
		// from taskInfo.
		taskInfo.setCallback(callback);
		this.handler = UploadManager.getInstance().getHandler();
		// Starts the upload right away, so it may already be running when UploadManager.submit
		// stores the task on its info.
		executeOnExecutor(UploadManager.getInstance().getExecutorProvider().getExecutor());
	}

	@Override
	public void onCancelled() {
		ResponseCallback<T> callback = taskInfo.getCallback();
		if (callback != null) {
			((ResponseCallback) callback).onCancelled(taskInfo);
		}
		taskInfo.setSpeed(0);
		taskInfo.setState(UploadManager.STATE_CANCELLED);
		postResult(null, null, null, UploadManager.STATE_CANCELLED);
	}

	@Override
	public UploadTaskInfo doInBackground(Void... params) {
		// A task cancelled before it runs returns at once, without posting any message.
		if (isCancelled()) {
			return taskInfo;
		}
		Response response = null;
		taskInfo.setSpeed(0);
		taskInfo.setState(UploadManager.STATE_PROGRESS);
		postResult(null, null, null, UploadManager.STATE_PROGRESS);
		try {
			// Any exception from execute ends the task as FAILED with a fixed message and the
			// exception attached.
			response = taskInfo.getRequest().setCallback(new TaskProgressCallback()).execute();
		} catch (Exception e) {
			e.printStackTrace();
			taskInfo.setSpeed(0);
			taskInfo.setState(UploadManager.STATE_FAILED);
			postResult(null, "网络异常", e, UploadManager.STATE_FAILED);
			return taskInfo;
		}
		// A response outside the 2xx range skips parseResponse, has its body closed and is
		// reported as FAILED.
		if (response.isSuccessful()) {
			T responseObj;
			try {
				responseObj = (T) taskInfo.getCallback().parseResponse(response);
			} catch (Exception e) {
				e.printStackTrace();
				taskInfo.setSpeed(0);
				taskInfo.setState(UploadManager.STATE_FAILED);
				postResult(null, "解析数据对象出错", e, UploadManager.STATE_FAILED);
				return taskInfo;
			}
			taskInfo.setSpeed(0);
			taskInfo.setState(UploadManager.STATE_SUCCESS);
			postResult(responseObj, null, null, UploadManager.STATE_SUCCESS);
			return taskInfo;
		}
		response.body().close();
		taskInfo.setSpeed(0);
		taskInfo.setState(UploadManager.STATE_FAILED);
		postResult(null, "数据返回失败", null, UploadManager.STATE_FAILED);
		return taskInfo;
	}

	/**
	 * Synchronized, so messages from the worker thread and from onCancelled are built and sent one
	 * at a time.
	 */
	private synchronized void postResult(T data, String errorMessage, Exception exception, int state) {
		UploadHandler.TaskMessage<T> taskMessage = new UploadHandler.TaskMessage<>();
		taskMessage.taskInfo = taskInfo;
		taskMessage.errorMessage = errorMessage;
		taskMessage.exception = exception;
		taskMessage.data = data;
		taskMessage.state = state;
		Message msg = handler.obtainMessage();
		msg.obj = taskMessage;
		handler.sendMessage(msg);
	}

}
