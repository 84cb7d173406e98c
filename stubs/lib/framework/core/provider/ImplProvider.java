/*
 * Stand-in for the maker's component framework (not served by any registry): the provider
 * spelling used by NetworkComponent.
 */
package lib.framework.core.provider;

import sdk.platform.service.provider.ServiceProvider;

public interface ImplProvider<T> extends ServiceProvider<T> {
}
