/*
 * A service provider that wraps one Flutter IM service supplied at construction. It attaches that
 * service to NewImComponent each time the service is requested, then returns it.
 */
package app.im;

import com.obronix.common.newimcomponent.NewImComponent;
import com.obronix.common.newimcomponent.api.flutter.NvwaImFlutterService;

import sdk.platform.service.provider.ServiceProvider;

public final class FlutterImServiceHolder implements ServiceProvider {

    private final NvwaImFlutterService service;

    public FlutterImServiceHolder(NvwaImFlutterService service) {
        this.service = service;
    }

    /**
     * 业务返回使用的Flutter服务
     *
     * @return NvwaImFlutterService的实现
     */
    @Override
    public final Object getImpl() {
        NvwaImFlutterService instance = service;
        // The attach call runs on every getImpl call, not just once, and always with the same
        // instance.
        NewImComponent.attachFlutterService(instance);
        return instance;
    }
}
