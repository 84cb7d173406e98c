/*
 * Collects width, height, repeat count, duration, delay and priority in public fields through
 * chained setters. Each setter stores its argument and returns the same builder, so calls can be
 * strung together.
 */
package app.gift.params;

public class GiftParamsBuilder {
    public int width;
    public int height;
    public int repeatCount;
    public long duration;
    public long delay;
    public int priority;

    /**
     * Every field stays zero until its setter assigns it.
     */
    public GiftParamsBuilder(){

    }

    public GiftParamsBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public GiftParamsBuilder setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public GiftParamsBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public GiftParamsBuilder setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public GiftParamsBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public GiftParamsBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
