/*
 * Stand-in for the maker's component framework (not served by any registry): makes providers.
 * The same framework class as sdk.component.core.provider.Providers, under another name.
 */
package lib.base.component.provider;

import lib.base.common.utils.core.function.Supplier;
import sdk.component.core.provider.Providers;
import sdk.platform.service.provider.ServiceProvider;

public class ServiceProviders {

    public static <T> ServiceProvider<T> create(ServiceProvider<T> provider) {
        return Providers.wrap(provider);
    }

    /** A provider that creates the implementation on first use and then keeps it. */
    public static <T> ServiceProvider<T> from(final Supplier<T> supplier) {
        return Providers.of(supplier);
    }
}
