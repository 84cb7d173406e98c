/*
 * Plain holder of the device conditions a command needs before it runs: network type, charging,
 * idle, battery and storage levels, and two content-trigger delays in milliseconds.
 * CommandDispatcher copies the fields one by one into WorkManager constraints. ConstraintsBuilder
 * gathers the same values, converting TimeUnit amounts and Durations to milliseconds, and build
 * passes them to the all-fields constructor. Unset values are NOT_REQUIRED network, false flags
 * and -1 delays, which is what DEFAULT holds.
 */
package gaia.commandmanager.strategy;

import androidx.work.NetworkType;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

public class Constraints {

    /**
     * Leaves every field at its initializer default, the same values DEFAULT carries.
     */
    public Constraints() {
    }

    public NetworkType requiredNetworkType = NetworkType.NOT_REQUIRED;

    /**
     * The parameter order must match build: network type, then the charging, idle, battery and
     * storage flags, then update delay and max delay; swapping two booleans or the two longs would
     * still compile.
     */
    public Constraints(@NonNull NetworkType requiredNetworkType, @NonNull boolean requiresCharging, @NonNull boolean requiresDeviceIdle, @NonNull boolean requiresBatteryNotLow, @NonNull boolean requiresStorageNotLow, @NonNull long triggerContentUpdateDelay, @NonNull long triggerContentMaxDelay) {
        this.requiredNetworkType = requiredNetworkType;
        this.requiresCharging = requiresCharging;
        this.requiresDeviceIdle = requiresDeviceIdle;
        this.requiresBatteryNotLow = requiresBatteryNotLow;
        this.requiresStorageNotLow = requiresStorageNotLow;
        this.triggerContentUpdateDelay = triggerContentUpdateDelay;
        this.triggerContentMaxDelay = triggerContentMaxDelay;
    }

    public boolean requiresCharging;
    public boolean requiresDeviceIdle;
    public boolean requiresBatteryNotLow;
    public boolean requiresStorageNotLow;

    /**
     * -1 is the unset value for both delays; any other value is a millisecond count from the
     * builder.
     */
    public long triggerContentUpdateDelay = -1;
    public long triggerContentMaxDelay = -1;

    /**
     * CommandSpec's field initializer points at this one instance, and its fields are public and
     * mutable, so writing to it changes the constraints of every spec that still holds it.
     */
    public static final Constraints DEFAULT = new ConstraintsBuilder().build();



    public static final class ConstraintsBuilder {

        public NetworkType requiredNetworkType = NetworkType.NOT_REQUIRED;
        public boolean requiresCharging;
        public boolean requiresDeviceIdle;
        public boolean requiresBatteryNotLow;
        public boolean requiresStorageNotLow;
        public long triggerContentUpdateDelay = -1;
        public long triggerContentMaxDelay = -1;


        public ConstraintsBuilder() {
        }

        @NonNull
        public ConstraintsBuilder setRequiredNetworkType(@NonNull NetworkType requiredNetworkType) {
            this.requiredNetworkType = requiredNetworkType;
            return this;
        }

        @NonNull
        public ConstraintsBuilder setRequiresCharging(boolean requiresCharging) {
            this.requiresCharging = requiresCharging;
            return this;
        }

        @RequiresApi(23)
        @NonNull
        public ConstraintsBuilder setRequiresDeviceIdle(boolean requiresDeviceIdle) {
            this.requiresDeviceIdle = requiresDeviceIdle;
            return this;
        }

        @NonNull
        public ConstraintsBuilder setRequiresStorageNotLow(boolean requiresStorageNotLow) {
            this.requiresStorageNotLow = requiresStorageNotLow;
            return this;
        }

        @NonNull
        public ConstraintsBuilder setRequiresBatteryNotLow(boolean requiresBatteryNotLow) {
            this.requiresBatteryNotLow = requiresBatteryNotLow;
            return this;
        }


        @RequiresApi(24)
        @NonNull
        public ConstraintsBuilder setTriggerContentUpdateDelay(long duration, @NonNull TimeUnit timeUnit) {
            // Example: setTriggerContentUpdateDelay(2, TimeUnit.SECONDS) stores 2000.
            this.triggerContentUpdateDelay = timeUnit.toMillis(duration);
            return this;
        }


        @RequiresApi(24)
        @NonNull
        public ConstraintsBuilder setTriggerContentMaxDelay(long duration, @NonNull TimeUnit timeUnit) {
            this.triggerContentMaxDelay = timeUnit.toMillis(duration);
            return this;
        }

        @RequiresApi(26)
        @NonNull
        public ConstraintsBuilder setTriggerContentUpdateDelay(Duration duration) {
            // Duration.toMillis throws ArithmeticException when the duration does not fit in a
            // long count of milliseconds.
            this.triggerContentUpdateDelay = duration.toMillis();
            return this;
        }


        @RequiresApi(26)
        @NonNull
        public ConstraintsBuilder setTriggerContentMaxDelay(Duration duration) {
            this.triggerContentMaxDelay = duration.toMillis();
            return this;
        }

        @NonNull
        public Constraints build() {
            // Each call creates a new Constraints, so later builder changes do not reach one
            // already built.
            return new Constraints(requiredNetworkType, requiresCharging, requiresDeviceIdle,
                requiresBatteryNotLow, requiresStorageNotLow,
                triggerContentUpdateDelay, triggerContentMaxDelay);
        }
    }
}
