/*
 * Pairs the manager with a list of command ids that can grow, and getCommandInfos turns that list
 * into observable CommandInfo state.
 */
package gaia.command;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.galtavel.commandmanager.CommandInfo;

import app.command.dao.CommandSpec;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ids of the commands an enqueue call stored or found, and their live state.
 */
public class CommandHandle {

    public final CommandManager manager;
    /**
     * A copy-on-write list is used because CommandRequest.run adds ids on a background thread
     * while other code may read them.
     */
    public final List<String> ids = new CopyOnWriteArrayList<>();

    public CommandHandle(CommandManager manager, List<String> ids) {
        this.manager = manager;
        this.ids.addAll(ids);
    }

    public List<String> getIds() {
        return ids;
    }

    public LiveData<List<CommandInfo>> getCommandInfos() {
        // Each call asks the DAO for a new LiveData over this id list, mapped through
        // COMMAND_INFO_CONVERTER.
        return Transformations.map(manager.getDatabase().getCommandTagDao().observeSummariesByIds(ids),
                CommandSpec.COMMAND_INFO_CONVERTER);
    }
}
