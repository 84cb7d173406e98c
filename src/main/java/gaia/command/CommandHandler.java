package gaia.command;

import com.galtavel.commandmanager.CommandInfo;

import app.command.dao.CommandSpec;

import java.util.List;

/**
 * Moves stored ENQUEUED specs into the manager's queue, at most SCHEDULER_LIMIT unfinished at a
 * time, marking each COMING_WORK. It runs when commands are stored and whenever one finishes.
 */
public class CommandHandler {

    public static final int SCHEDULER_LIMIT = 20;

    public final CommandManager manager;

    public CommandHandler(CommandManager manager) {
        this.manager = manager;
    }

    /**
     * Without auto commands, the specs left from the last run (put back to state 0 when the
     * database opened) are scheduled again.
     */
    public void registerDefaults() {
        schedule();
    }

    public void onCommandFinished() {
        schedule();
    }

    public void schedule() {
        manager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                scheduleNow();
            }
        });
    }

    public synchronized void scheduleNow() {
        List<CommandSpec> specs = manager.getDatabase().getCommandTagDao().getRunnableCommands(SCHEDULER_LIMIT);
        for (CommandSpec spec : specs) {
            spec.state = CommandInfo.State.COMING_WORK;
            manager.getDatabase().getCommandTagDao().updateStates(CommandInfo.State.COMING_WORK, spec.id);
            manager.getLogger().log(CommandManager.TAG, "schedule " + spec.commandClassName + " " + spec.id);
            manager.getCommandQueue().put(spec);
        }
    }
}
