/*
 * Stand-in for the maker's base utility library (not served by any registry): a value supplier.
 */
package lib.base.common.utils.core.function;

public interface Supplier<T> {
    T get();
}
