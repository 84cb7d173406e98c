/*
 * Keeps a process-wide registry from contract classes to service implementations or to providers
 * that supply them. Each contract is registered once, checked through Contract.ensure; get looks
 * the entry up, unwraps a provider when the stored object is not itself an instance of the
 * contract, and verifies the result before casting. It also exposes helpers for the main-process
 * and debuggable checks.
 */
package app.service;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.obronix.common.serviceinfo.Contract;

import java.util.Map;

import sdk.platform.service.provider.ServiceProvider;

public class ServiceLocator {

    public Map<Class, Object> services;

    /**
     * The nested holder creates the single instance when the holder class is first initialized.
     */
    public static class InstanceHolder {

        public static ServiceLocator instance = new ServiceLocator();

        public static ServiceLocator getInstance() {
            return InstanceHolder.instance;
        }
    }

    public static ServiceLocator getInstance() {
        return InstanceHolder.getInstance();
    }

    private ServiceLocator() {
        services = new ArrayMap<Class, Object>();
    }

    public <T, I extends T> void register(@NonNull Class<T> contract, @NonNull I impl) {
        // Implementations and providers share one map, so a contract registered by either overload
        // cannot be registered again through the other.
        Contract.ensure(!services.containsKey(contract), "Service: " + contract.getName() + "已经注册过了");
        services.put(contract, impl);
    }

    public <T> T get(@NonNull Class<T> contract) {
        Contract.ensure(services.containsKey(contract), "Service: " + contract.getName() + "没有注册过，请在对应的Component初始化的时候注册");
        Object v = services.get(contract);
        // A provider registered for the contract hands out the implementation on each lookup.
        if (v instanceof ServiceProvider && !contract.isInstance(v)) {
            v = ((ServiceProvider<?>) v).getImpl();
        }
        Contract.ensure(contract.isInstance(v),  "Service: " + contract.getName() + "、Impl: " + v.getClass().getName() + "匹配不上，请检查");
        return contract.cast(v);
    }

    public <T> void register(@NonNull Class<T> contract, @NonNull ServiceProvider<? extends T> provider) {
        Contract.ensure(!services.containsKey(contract), "Service: " + contract.getName() + "已经注册过了");
        services.put(contract, provider);
    }

    public <T> T getService(@NonNull Class<T> contract) {
        return get(contract);
    }

    /** Drops every registration (a new process start). */
    public void clear() {
        services.clear();
    }

    /** Whether the context runs in the app's main process (named after the package). */
    public boolean isMainProcess(android.content.Context context) {
        return app.util.common.ProcessUtils.isMainProcess(context);
    }

    /** Whether the app is a debuggable build. */
    public boolean isDebug() {
        android.content.Context context = app.context.AppContextHolder.getContext();
        // A null application context counts as not debuggable.
        return context != null
                && (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
