/*
 * Stand-in for the maker's component framework (not served by any registry): makes providers.
 */
package sdk.component.core.provider;

import lib.base.common.utils.core.function.Supplier;
import sdk.platform.service.provider.ServiceProvider;

public class Providers {

    /** The provider itself. */
    public static <T> ServiceProvider<T> wrap(ServiceProvider<T> provider) {
        return provider;
    }

    /** A provider that creates the implementation on first use and then keeps it. */
    public static <T> ServiceProvider<T> of(final Supplier<T> supplier) {
        return new ServiceProvider<T>() {
            private T impl;

            @Override
            public synchronized T getImpl() {
                if (impl == null) {
                    impl = supplier.get();
                }
                return impl;
            }
        };
    }
}
