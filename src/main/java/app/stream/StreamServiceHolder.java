/*
 * Supplies the wrapped LiveStreamService as a service implementation and passes it to
 * StreamComponent.initService on every getImpl call before returning it.
 */
package app.stream;

import com.obronix.common.streamcomponent.StreamComponent;
import com.obronix.common.streamcomponent.api.LiveStreamService;

import app.service.provider.ServiceImplProvider;

public final class StreamServiceHolder implements ServiceImplProvider {
    private final LiveStreamService service;

    public StreamServiceHolder(final LiveStreamService service) {
        super();
        this.service = service;
    }

    @Override
    public final Object getImpl() {
        final LiveStreamService service = this.service;
        StreamComponent.initService(service);
        return service;
    }
}
