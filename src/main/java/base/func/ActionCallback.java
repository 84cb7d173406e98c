package base.func;

/**
 * A callback with one value.
 */
public interface ActionCallback<T> {
    void call(T t);
}
