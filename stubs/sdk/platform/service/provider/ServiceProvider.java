/*
 * Stand-in for the maker's component framework (not served by any registry): hands out the
 * implementation registered for a service contract.
 */
package sdk.platform.service.provider;

public interface ServiceProvider<T> {
    T getImpl();
}
