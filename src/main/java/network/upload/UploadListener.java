/*
 * Hooks for the caller of one upload, which UploadEmitter calls on the main thread; onCancelled is
 * optional.
 */
package network.upload;

import com.quavatro.ingkee.network.http.responser.RspUpLoad;

/**
 * 任务监听器
 */
public abstract class UploadListener {

	public abstract void onStateChanged(UploadTaskInfo info);

	public abstract void onError(UploadTaskInfo info, String msg, Exception e);

	public abstract void onFinish(RspUpLoad rspUpLoad);

	public void onCancelled(UploadTaskInfo info) {

	}

}
