package gaia.command;

import java.util.concurrent.Executor;

/**
 * Where the command manager does its database work and where workers run commands.
 */
public interface TaskExecutor {

    void execute(Runnable runnable);

    Executor getBackgroundExecutor();
}
