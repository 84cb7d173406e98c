/*
 * Stand-in for the maker's base utility library (not served by any registry): whether tasks run
 * on the shared executors.
 */
package app.base.util.task.async.executor;

public class ExecutorConfig {
    public static volatile boolean enabled = true;
}
