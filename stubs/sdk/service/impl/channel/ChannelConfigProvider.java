/*
 * Stand-in for the maker's channel-config SDK (not served by any registry): provides the one
 * channel config.
 */
package sdk.service.impl.channel;

import com.obronix.common.channelconfig.api.ChannelConfigService;

import sdk.platform.service.provider.ServiceProvider;
import sdk.service.impl.channel.config.ChannelConfigServiceImpl;

public class ChannelConfigProvider implements ServiceProvider<ChannelConfigService> {

    private final ChannelConfigServiceImpl impl;

    public ChannelConfigProvider(ChannelConfigServiceImpl impl) {
        this.impl = impl;
    }

    @Override
    public ChannelConfigService getImpl() {
        return impl;
    }
}
