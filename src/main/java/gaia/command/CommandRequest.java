/*
 * Creating a request only records what to look up. run() does the database lookup, appends the ids
 * it finds to the handle, and then schedules runnable commands synchronously on the thread running
 * it. Callers can hold the handle before run() has happened, while its id list is still empty.
 */
package gaia.command;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Finds stored unfinished commands (by tag, id, name, or all of them), hands their ids to its
 * handle and asks the handler to schedule what can run.
 */
public class CommandRequest implements Runnable {

    public static final int BY_KEY = 0;
    public static final int BY_ID = 1;
    public static final int BY_NAME = 2;
    public static final int ALL = 3;

    public final CommandManager manager;
    public final int kind;
    public final String value;
    public final CommandHandle handle;

    public CommandRequest(CommandManager manager, int kind, String value) {
        this.manager = manager;
        this.kind = kind;
        this.value = value;
        // The handle starts empty and is filled only by run().
        this.handle = new CommandHandle(manager, Collections.<String>emptyList());
    }

    public static CommandRequest byKey(String key, CommandManager manager) {
        return new CommandRequest(manager, BY_KEY, key);
    }

    public static CommandRequest byId(UUID id, CommandManager manager) {
        // The UUID is matched against stored ids in its string form.
        return new CommandRequest(manager, BY_ID, id.toString());
    }

    public static CommandRequest byName(String name, CommandManager manager) {
        return new CommandRequest(manager, BY_NAME, name);
    }

    public static CommandRequest of(CommandManager manager) {
        return new CommandRequest(manager, ALL, null);
    }

    public CommandHandle getHandle() {
        return handle;
    }

    @Override
    public void run() {
        List<String> ids;
        switch (kind) {
            case BY_KEY:
                ids = manager.getDatabase().getCommandTagDao().getIdsByTag(value);
                break;
            case BY_ID:
                // An id counts as found only if a state is stored for it; otherwise the result is
                // empty.
                ids = manager.getDatabase().getCommandTagDao().getStateById(value) == null
                        ? Collections.<String>emptyList() : Collections.singletonList(value);
                break;
            case BY_NAME:
                ids = manager.getDatabase().getCommandTagDao().getIdsByName(value);
                break;
            // ALL, and any other kind value, reads every unfinished id.
            default:
                ids = manager.getDatabase().getCommandTagDao().getUnfinishedIds();
                break;
        }
        handle.ids.addAll(ids);
        // scheduleNow is used rather than schedule, so scheduling happens on this thread before
        // run() returns.
        manager.getCommandHandler().scheduleNow();
    }
}
