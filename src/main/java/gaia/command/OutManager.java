/*
 * Creates one success, one failure and one cancel view at construction, all sharing the same
 * manager. Each view answers a tag query by filtering the same stored commands down to its own
 * final state.
 */
package gaia.command;

/**
 * The manager's views of finished commands, one per final state.
 */
public class OutManager {

    public final SuccessOutput successOutput;
    public final FailureOutput failureOutput;
    public final CancelOutput cancelOutput;

    public OutManager(CommandManager manager) {
        successOutput = new SuccessOutput(manager);
        failureOutput = new FailureOutput(manager);
        cancelOutput = new CancelOutput(manager);
    }

    public SuccessOutput getSuccessOutput() {
        return successOutput;
    }

    public FailureOutput getFailureOutput() {
        return failureOutput;
    }

    public CancelOutput getCancelOutput() {
        return cancelOutput;
    }
}
