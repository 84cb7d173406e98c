package gaia.command;

import data.CommandOutput;

/**
 * What a command's run hands back to its worker: ChainImpl for success (with its output),
 * ChainBuilder for "run me again", TypedChainBuilder for failure (with an optional output).
 */
public abstract class CommandChain {

    /**
     * Success; its output is stored with the spec and merged into the input of dependents.
     */
    public static class ChainImpl<O extends CommandOutput> extends CommandChain {
        public O output;

        public ChainImpl() {
        }

        public ChainImpl(O output) {
            this.output = output;
        }

        public O getOutput() {
            return output;
        }
    }

    /**
     * Retry: the spec goes back to ENQUEUED.
     */
    public static class ChainBuilder extends CommandChain {
    }

    /**
     * Failure: the spec becomes FAILED, or ENQUEUED when its execution strategy allows recovery.
     */
    public static class TypedChainBuilder<O extends CommandOutput> extends CommandChain {
        public O output;

        public TypedChainBuilder() {
        }

        public TypedChainBuilder(O output) {
            this.output = output;
        }

        public O getOutput() {
            return output;
        }
    }
}
