package gaia.command;

import com.galtavel.commandmanager.CommandInfo;

/**
 * Stored commands of a tag that ended FAILED.
 */
public class FailureOutput extends StateOutput {

    public FailureOutput(CommandManager manager) {
        super(manager, CommandInfo.State.FAILED);
    }
}
