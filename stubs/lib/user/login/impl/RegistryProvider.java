/*
 * Stand-in for the maker's user-login SDK (not served by any registry). Phone login, session
 * check, logout and user info run through the app's HTTP layer against the server (by
 * service-info url key); WeChat and QQ sign-in are host SDKs that are not here.
 */
package lib.user.login.impl;

import com.obronix.common.user.api.UserService;

import lib.user.login.impl.registry.ServiceRegistry;
import sdk.platform.service.provider.ServiceProvider;

/** Provides the registry as the UserService. */
public class RegistryProvider implements ServiceProvider<UserService> {
    private final ServiceRegistry registry;

    public RegistryProvider(ServiceRegistry registry) {
        this.registry = registry;
    }

    @Override
    public UserService getImpl() {
        return registry;
    }
}
