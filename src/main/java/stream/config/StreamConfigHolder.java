/*
 * Mutable holder for one NvwaLiveStreamConfig, set at construction or later through the public
 * field.
 */
package stream.config;

import com.obronix.common.streamcomponent.api.entity.NvwaLiveStreamConfig;

public class StreamConfigHolder {
    public NvwaLiveStreamConfig config;

    public StreamConfigHolder() {

    }

    public StreamConfigHolder(NvwaLiveStreamConfig config) {
        this.config = config;
    }
}
