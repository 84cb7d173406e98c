/*
 * Collects commands into stages, and enqueue() turns them into stored commands. Specs are built on
 * the calling thread and their names are returned at once in a CommandHandle. The database writes
 * happen later on the manager's executor. Each stage depends on every command of the stage just
 * before it, so stages run strictly in order while commands within one stage may run side by side.
 */
package gaia.command;

import androidx.annotation.NonNull;

import com.galtavel.commandmanager.CommandDatabase;
import com.galtavel.commandmanager.CommandInfo;

import app.command.dao.CommandDependency;
import app.command.dao.CommandSingleName;
import app.command.dao.CommandSpec;
import app.command.dao.CommandTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the specs of all stages at enqueue, then stores them on the background executor in one
 * transaction (first stage ENQUEUED, later stages BLOCKED on the stage before) and asks the
 * handler to schedule.
 */
public class CommandChainBuilderImpl implements CommandChainBuilder {

    public final CommandManager manager;
    /**
     * When non-null, the chain name is stored for every command of every stage.
     */
    public final String name;
    public final List<List<GaiaCommand.Builder>> stages = new ArrayList<>();

    public CommandChainBuilderImpl(@NonNull CommandManager manager, String name, @NonNull List<GaiaCommand.Builder> first) {
        this.manager = manager;
        this.name = name;
        // The list is copied so later changes to the caller's list do not alter the first stage.
        stages.add(new ArrayList<>(first));
    }

    @Override
    public CommandChainBuilder then(GaiaCommand.Builder builder) {
        // A command added with then() forms a stage of its own.
        stages.add(Collections.singletonList(builder));
        return this;
    }

    @Override
    public CommandHandle enqueue() {
        final List<List<CommandInfo2>> built = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (List<GaiaCommand.Builder> stage : stages) {
            List<CommandInfo2> infos = new ArrayList<>();
            for (GaiaCommand.Builder builder : stage) {
                CommandInfo2 info = builder.build();
                infos.add(info);
                // The names collected here are the ids the handle reports, in stage order.
                ids.add(info.getName());
            }
            built.add(infos);
        }
        manager.getLogger().log(CommandManager.TAG, "enqueue chain " + name + " " + ids);
        manager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final CommandDatabase database = manager.getDatabase();
                database.runInTransaction(new Runnable() {
                    @Override
                    public void run() {
                        // One timestamp is used for the whole chain, so all its specs share the
                        // same addTime.
                        long now = System.currentTimeMillis();
                        List<CommandInfo2> previous = null;
                        for (List<CommandInfo2> stage : built) {
                            for (CommandInfo2 info : stage) {
                                CommandSpec spec = info.getRecord();
                                spec.addTime = now;
                                // Only the first stage can run right away; every later stage waits
                                // as BLOCKED.
                                spec.state = previous == null ? CommandInfo.State.ENQUEUED : CommandInfo.State.BLOCKED;
                                database.getCommandTagDao().insert(spec);
                                if (previous != null) {
                                    for (CommandInfo2 prerequisite : previous) {
                                        // Dependencies point only to the stage just before. For
                                        // stages [A, B], [C], [D], C depends on A and B, and D
                                        // depends only on C, so D waits for A and B through C.
                                        database.getDependencyDao().insert(new CommandDependency(spec.id, prerequisite.getName()));
                                    }
                                }
                                for (String tag : info.getTags()) {
                                    database.getCommandTagDao().insertTag(new CommandTag(tag, spec.id));
                                }
                                if (name != null) {
                                    database.getSingleNameDao().insert(new CommandSingleName(name, spec.id));
                                }
                            }
                            previous = stage;
                        }
                    }
                });
                // Scheduling runs after the transaction has finished, so the handler queries rows
                // that are already written.
                manager.getCommandHandler().schedule();
            }
        });
        // The handle is returned before the background write, so its ids may not be in the
        // database yet when first observed.
        return new CommandHandle(manager, ids);
    }
}
