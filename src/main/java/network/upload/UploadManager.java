/*
 * Process-wide holder of upload state: the task list, a main-thread UploadHandler and the executor
 * provider. submit records a task as IDLE with its request, then creates its UploadAsyncTask,
 * which starts at once. Tasks move through the five STATE constants, and UploadHandler dispatches
 * on them.
 */
package network.upload;

import android.util.Log;

import app.sdk.core.network.http.request.RequestSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UploadManager {

	public static final String TAG = "h";
	/**
	 * Volatile, so the double-checked getInstance sees a fully built manager.
	 */
	public static volatile UploadManager instance;

	/**
	 * Each submit appends a task; nothing in this class removes one.
	 */
	public List<UploadTaskInfo> tasks; //所有的任务
	public ExecutorProvider executorProvider;
	public UploadHandler handler;
	public static final int STATE_IDLE = 0;
	public static final int STATE_CANCELLED = 1;
	public static final int STATE_PROGRESS = 2;
	public static final int STATE_SUCCESS = 3;
	public static final int STATE_FAILED = 4;

	public UploadManager() {
		//任务列表初始化
		Log.d(TAG, "UploadManager");
		this.tasks = Collections
				.synchronizedList(new ArrayList<UploadTaskInfo>());
		// Task callbacks run on the main thread, whichever thread builds the manager.
		this.handler = new UploadHandler();
		this.executorProvider = new ExecutorProvider();
	}

	public static UploadManager getInstance() {
		if (null == instance) {
			synchronized (UploadManager.class) {
				if (null == instance) {
					instance = new UploadManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Synchronized, so tasks are created and started one at a time; the task is stored on its info
	 * only after it has started.
	 */
	public synchronized <T> void submit(String taskTag, RequestSpec requestSpec, ResponseCallback<T> callback) {
		UploadTaskInfo info = new UploadTaskInfo();
		info.setTaskTag(taskTag);
		info.setState(STATE_IDLE);
		info.setRequest(requestSpec);
		tasks.add(info);
		UploadAsyncTask<T> uploadTask = new UploadAsyncTask<>(info, callback);
		info.setUploadTask(uploadTask);
	}

	public synchronized UploadHandler getHandler() {
		return handler;
	}

	public synchronized ExecutorProvider getExecutorProvider() {
		return executorProvider;
	}

	public synchronized List<UploadTaskInfo> getTasks() {
		return tasks;
	}

}
