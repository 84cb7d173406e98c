/*
 * Holds a repeat interval in milliseconds, where the default 0 makes CommandSpec.isPeriodic report
 * a one-time command. The builder rejects intervals under MIN_INTERVAL_MILLIS, while the public
 * field, setInterval and the no-arg constructor accept any value.
 */
package gaia.commandmanager.strategy;

import androidx.annotation.NonNull;

public class TimingStrategy {

    public long interval;

    public long getInterval() {
        return interval;
    }

    public static final long MIN_INTERVAL_MILLIS = 60 * 1000;

    public TimingStrategy() {
    }

    public TimingStrategy(TimingStrategyBuilder builder) {
        this.interval = builder.interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public static final TimingStrategy DEFAULT = new TimingStrategyBuilder().build();

    public static final class TimingStrategyBuilder {

        public long interval;

        public TimingStrategyBuilder() {
        }

        @NonNull
        public TimingStrategyBuilder setInterval(long interval) {
            this.interval = interval;
            // Example: setInterval(30000) throws because 30000 is below 60000, while
            // setInterval(60000) passes; a builder that never calls setInterval builds interval 0
            // without any check.
            if(interval<TimingStrategy.MIN_INTERVAL_MILLIS){
                throw new RuntimeException("GaiaTimingStrategy 定时策略: 时间最低不能小于1分钟");
            }

            return this;
        }

        @NonNull
        public TimingStrategy build() {
            return new TimingStrategy(this);
        }
    }
}
