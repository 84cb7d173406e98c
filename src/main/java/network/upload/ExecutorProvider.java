/*
 * Supplies the shared TaskExecutor from ExecutorHolder, and each UploadAsyncTask is started on it.
 */
package network.upload;

import app.sdk.core.base.concurrent.executor.ExecutorHolder;
import app.sdk.core.base.concurrent.executor.TaskExecutor;

public class ExecutorProvider {

	public TaskExecutor getExecutor() {
		return ExecutorHolder.EXECUTOR.get();
	}

}
