/*
 * Mutable single-value box whose volatile field makes a write on one thread visible to later reads
 * on another; get/set and getValue/setValue are interchangeable.
 */
package app.device;

import androidx.annotation.NonNull;

public class ValueHolder<T> {
    public volatile T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    @NonNull
    public static <T> ValueHolder<T> of(T t) {
        return new ValueHolder<T>(t);
    }

    public void setValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
