/*
 * Stand-in for the maker's base library (not served by any registry): an executor for background
 * tasks.
 */
package app.sdk.core.base.concurrent.executor;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {
}
