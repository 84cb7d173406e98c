/*
 * Holds the four strategies a command runs with: constraints, repetition, execution and priority.
 * Subclasses supply them through the abstract methods, and init() calls each one once and caches
 * the results in the public fields, which the command builder then copies into a command's spec.
 * The fields stay null until init() runs, and builder setters may overwrite them directly
 * afterwards.
 */
package gaia.command;

import com.galtavel.commandmanager.config.GaiaPriorityStrategy;
import com.galtavel.commandmanager.config.GaiaRepetitionStrategy;

import gaia.commandmanager.strategy.Constraints;
import gaia.commandmanager.strategy.ExecutionStrategy;

/**
 * 指令配置默认参数
 *
 */
public abstract class CommandConfig {


    public Constraints policy;
    public GaiaRepetitionStrategy repetition;
    public GaiaPriorityStrategy priority;
    public ExecutionStrategy executionConfig;

    /**
     * A single shared instance that uses the builders' defaults, ORDINARY priority and REPLACE
     * repetition; every init() call on it reassigns its fields in place.
     */
    public static final CommandConfig DEFAULT = new CommandConfig() {
        @Override
        public Constraints buildTaskPolicy(Constraints.ConstraintsBuilder builder) {
            return builder.build();
        }

        @Override
        public GaiaPriorityStrategy getPriority() {
            return GaiaPriorityStrategy.ORDINARY;
        }

        @Override
        public GaiaRepetitionStrategy getRepetition() {
            return GaiaRepetitionStrategy.REPLACE;
        }


        @Override
        public ExecutionStrategy buildExecutionConfig(ExecutionStrategy.ExecutionStrategyBuilder builder) {
            return builder.build();
        }
    };

    public abstract Constraints buildTaskPolicy(Constraints.ConstraintsBuilder builder);

    public abstract GaiaRepetitionStrategy getRepetition();

    public abstract ExecutionStrategy buildExecutionConfig(ExecutionStrategy.ExecutionStrategyBuilder builder);

    public abstract GaiaPriorityStrategy getPriority();

    public void init() {
        // Each builder is freshly created here, so a subclass always starts from the builder
        // defaults and only changes what it sets.
        policy = buildTaskPolicy(new Constraints.ConstraintsBuilder());
        repetition = getRepetition();
        executionConfig = buildExecutionConfig(new ExecutionStrategy.ExecutionStrategyBuilder());
        priority = getPriority();
    }
}
