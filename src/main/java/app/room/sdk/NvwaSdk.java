/*
 * Process-wide entry point that looks up the SDK's component services through ServiceLocator on
 * every getter call and starts the live SDK and stream services. Both init methods start
 * LiveSdkService first and then LiveStreamService; initWithConfig differs only in passing
 * holder.config to the stream service.
 */
package app.room.sdk;

import com.obronix.common.sytato.api.SytaToSdkService;
import com.obronix.common.livesdkcomponent.api.LiveSdkService;
import com.obronix.common.pubchats.api.PubChatsService;
import com.obronix.common.roomcomponent.api.RoomManagementService;
import com.obronix.common.streamcomponent.api.LiveStreamService;

import app.service.ServiceLocator;

import stream.config.StreamConfigHolder;

public class NvwaSdk {

    public static NvwaSdk getInstance() {
        return SingletonHolder.instance;
    }

    public void initWithConfig(StreamConfigHolder holder) {
        getLiveSdkService().init();
        ServiceLocator.getInstance().getService(LiveStreamService.class).init(holder.config);
    }

    /**
     * The static field is created when this class is first used, normally through getInstance, so
     * the JVM's class initialization gives lazy, one-time creation.
     */
    public static class SingletonHolder {
        public static final NvwaSdk instance = new NvwaSdk();
    }

    public SytaToSdkService getSytaToSdkService() {
        return ServiceLocator.getInstance().getService(SytaToSdkService.class);
    }

    public LiveSdkService getLiveSdkService() {
        return ServiceLocator.getInstance().getService(LiveSdkService.class);
    }

    public PubChatsService getPubChatsService() {
        return ServiceLocator.getInstance().getService(PubChatsService.class);
    }

    public RoomManagementService getRoomManagementService() {
        return ServiceLocator.getInstance().getService(RoomManagementService.class);
    }

    public void initServices() {
        getLiveSdkService().init();
        ServiceLocator.getInstance().getService(LiveStreamService.class).init();
    }

    public NvwaSdk() {
    }
}
