/*
 * Carries one allowed flag that is false unless a builder sets it; DEFAULT and the no-arg
 * constructor both yield false, and build copies the builder's flag into a new instance.
 */
package gaia.commandmanager.strategy;

import androidx.annotation.NonNull;

public class ExecutionStrategy {

    public boolean allowed;

    public boolean isAllowed() {
        return allowed;
    }

    public static final ExecutionStrategy DEFAULT = new ExecutionStrategyBuilder().build();

    public ExecutionStrategy() {
    }

    /**
     * The flag is copied once; later changes to the builder do not reach the built strategy.
     */
    public ExecutionStrategy(ExecutionStrategyBuilder builder) {
        this.allowed = builder.allowed;
    }

    public static final class ExecutionStrategyBuilder {

        public boolean allowed;

        public ExecutionStrategyBuilder() {
        }


        @NonNull
        public ExecutionStrategyBuilder setAllowed(boolean allowed) {
            this.allowed = allowed;
            return this;
        }

        @NonNull
        public ExecutionStrategy build() {
            return new ExecutionStrategy(this);
        }
    }
}
