package com.obronix.common.channelconfig.api;

/**
 * The build's channel: its code, licence, client version and package environment.
 */
public interface ChannelConfigService {

    String getChannelCode();

    String getLicenceId();

    String getClientVersion();

    /** The package environment (2: the test package). */
    int getPackageEnv();
}
