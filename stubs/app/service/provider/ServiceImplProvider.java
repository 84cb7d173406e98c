/*
 * Stand-in for the maker's component framework (not served by any registry): a provider that
 * hands out a service implementation untyped; the ServiceLocator checks it against the contract.
 */
package app.service.provider;

import sdk.platform.service.provider.ServiceProvider;

public interface ServiceImplProvider extends ServiceProvider<Object> {
    @Override
    Object getImpl();
}
