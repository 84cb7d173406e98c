/*
 * Mutable record of one upload task. The worker thread writes its progress, speed and state, and
 * the main-thread handler and callbacks read them. Two records are equal when their taskTag values
 * are equal.
 */
package network.upload;

import app.sdk.core.network.http.request.RequestSpec;

/**
 * 任务状态信息
 */
public class UploadTaskInfo {

	public String taskTag; //任务标签
	public String message; //状态信息
	/**
	 * Set by the UploadAsyncTask constructor before the task starts; after clearCallback,
	 * UploadHandler no longer delivers task events to it.
	 */
	public ResponseCallback callback;

	public float progress; //进度信息
	public long totalBytes; //总长度
	public long uploadedBytes; //已上传长度
	public long speed; //上传速度B/S

	/**
	 * Holds one of the UploadManager STATE constants.
	 */
	public int state; //执行状态
	public RequestSpec request; //上传任务
	public UploadAsyncTask uploadTask; //任务执行者

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTaskTag(String taskTag) {
		this.taskTag = taskTag;
	}

	public float getProgress() {
		return this.progress;
	}

	public RequestSpec getRequest() {
		return this.request;
	}

	public int getState() {
		return this.state;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof UploadTaskInfo)) {
			return false;
		}
		// taskTag must not be null here; two tasks with the same tag are equal even when their
		// requests differ.
		return this.getTaskTag().equals(((UploadTaskInfo) obj).getTaskTag());
	}

	public UploadAsyncTask getUploadTask() {
		return uploadTask;
	}

	public String getMessage() {
		return message;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public long getUploadedBytes() {
		return uploadedBytes;
	}

	public String getTaskTag() {
		return taskTag;
	}

	public void clearCallback() {
		this.callback = null;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public void setUploadedBytes(long uploadedBytes) {
		this.uploadedBytes = uploadedBytes;
	}

	public void setSpeed(long speed) {
		this.speed = speed;
	}

	public long getSpeed() {
		return speed;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setRequest(RequestSpec request) {
		this.request = request;
		// request must not be null; the total is seeded from its content length before any bytes
		// are sent, and later progress updates overwrite it.
		setTotalBytes(request.getContentLength());
	}

	public void setUploadTask(UploadAsyncTask uploadTask) {
		this.uploadTask = uploadTask;
	}

	public ResponseCallback getCallback() {
		return callback;
	}

	public void setCallback(ResponseCallback callback) {
		this.callback = callback;
	}

}
