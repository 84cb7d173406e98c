/*
 * A service provider that wraps one IM service supplied at construction. It attaches that service
 * to NewImComponent each time the service is requested, then returns it.
 */
package app.im;

import com.obronix.common.newimcomponent.NewImComponent;
import com.obronix.common.newimcomponent.api.NvwaImService;

import sdk.platform.service.provider.ServiceProvider;

public final class NvwaImServiceHolder implements ServiceProvider {

    private final NvwaImService service;

    public NvwaImServiceHolder(NvwaImService service) {
        this.service = service;
    }

    /**
     * 业务返回使用的IM服务
     *
     * @return NvwaImService的实现
     */
    @Override
    public final Object getImpl() {
        NvwaImService instance = service;
        // The attach call runs on every getImpl call, not just once, and always with the same
        // instance.
        NewImComponent.attachImService(instance);
        return instance;
    }
}
