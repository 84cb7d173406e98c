/*
 * Stand-in for the maker's base utility library (not served by any registry): supplier wrappers.
 */
package com.quavatro.ingkee.base.utils.guava;

import lib.base.common.utils.core.function.Supplier;

public class Suppliers {

    /** Calls the delegate once and then returns that value. */
    public static <T> Supplier<T> memoize(final Supplier<T> delegate) {
        return new Supplier<T>() {
            private boolean done;
            private T value;

            @Override
            public T get() {
                if (!done) {
                    value = delegate.get();
                    done = true;
                }
                return value;
            }
        };
    }

    /** Serialises calls to the delegate. */
    public static <T> Supplier<T> synchronizedSupplier(final Supplier<T> delegate) {
        return new Supplier<T>() {
            @Override
            public synchronized T get() {
                return delegate.get();
            }
        };
    }
}
