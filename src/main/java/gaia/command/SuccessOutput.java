package gaia.command;

import com.galtavel.commandmanager.CommandInfo;

/**
 * Stored commands of a tag that ended SUCCEEDED.
 */
public class SuccessOutput extends StateOutput {

    public SuccessOutput(CommandManager manager) {
        super(manager, CommandInfo.State.SUCCEEDED);
    }
}
