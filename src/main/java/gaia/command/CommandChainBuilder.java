package gaia.command;

/**
 * Commands to be stored and run in stages: every command of a stage waits for all commands of the
 * stage before it.
 */
public interface CommandChainBuilder {

    CommandChainBuilder then(GaiaCommand.Builder builder);

    CommandHandle enqueue();
}
