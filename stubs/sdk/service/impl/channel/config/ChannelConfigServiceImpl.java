/*
 * Stand-in for the maker's channel-config SDK (not served by any registry): reads the channel
 * from the application's meta-data (CHANNEL_CODE, LICENCE_ID, PACKAGE_ENV) and the client
 * version from its package info; missing values are empty.
 */
package sdk.service.impl.channel.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obronix.common.channelconfig.api.ChannelConfigService;

public class ChannelConfigServiceImpl implements ChannelConfigService {

    private final String channelCode;
    private final String licenceId;
    private final String clientVersion;
    private final int packageEnv;

    public ChannelConfigServiceImpl(Context context) {
        Bundle meta = null;
        String version = "";
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            meta = info.metaData;
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        channelCode = value(meta, "CHANNEL_CODE");
        licenceId = value(meta, "LICENCE_ID");
        packageEnv = meta != null ? meta.getInt("PACKAGE_ENV", 0) : 0;
        clientVersion = version != null ? version : "";
    }

    private static String value(Bundle meta, String key) {
        Object v = meta != null ? meta.get(key) : null;
        return v != null ? String.valueOf(v) : "";
    }

    @Override
    public String getChannelCode() {
        return channelCode;
    }

    @Override
    public String getLicenceId() {
        return licenceId;
    }

    @Override
    public String getClientVersion() {
        return clientVersion;
    }

    @Override
    public int getPackageEnv() {
        return packageEnv;
    }
}
