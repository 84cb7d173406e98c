package com.obronix.common.streamcomponent;

import android.app.Application;

import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;
import com.obronix.common.streamcomponent.api.LiveStreamService;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import app.service.ServiceLocator;
import app.stream.StreamServiceHolder;
import app.stream.impl.LiveStreamServiceImpl;
import sdk.platform.component.app.AppComponent;
import sdk.platform.service.provider.ServiceProvider;

/**
 * Registers the stream service; the service sets the video SDK up (without a config) the first
 * time it is handed out.
 */
public class StreamComponent implements AppComponent {

    private static final Set<LiveStreamService> initialized = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    /** Runs the service's init once per service. */
    public static void initService(LiveStreamService service) {
        if (initialized.add(service)) {
            service.init();
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void beforeAppCreate(Application app) {
        NvwaGlobalContext.setAppContext(app);
        ServiceLocator.getInstance().register(LiveStreamService.class, (ServiceProvider) new StreamServiceHolder(new LiveStreamServiceImpl()));
    }

    @Override
    public short getPriority() {
        return 1400;
    }
}
