package gaia.command;

import com.galtavel.commandmanager.CommandInfo;

/**
 * Stored commands of a tag that ended CANCELLED.
 */
public class CancelOutput extends StateOutput {

    public CancelOutput(CommandManager manager) {
        super(manager, CommandInfo.State.CANCELLED);
    }
}
