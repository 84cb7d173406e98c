package gaia.command;

import java.util.ArrayList;
import java.util.List;

/**
 * Commands and chains to enqueue when the manager starts, provided by a class named
 * com.galtavel.commandmanager.AutoCommandsImpl when the app has one.
 */
public interface AutoCommands {

    List<GaiaCommand.Builder> getCommands();

    List<ArrayList<GaiaCommand.Builder>> getChains();
}
