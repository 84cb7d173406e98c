package com.obronix.common.streamcomponent.api.entity;

/**
 * Settings of the stream SDK given at its init: the RTC app id and sign key, whether the RTC test
 * environment is used, the RTC domain and the effects licence.
 */
public class NvwaLiveStreamConfig {
    private boolean zegoTestEnv;
    private long zegoAppId;
    private byte[] zegoSignKey;
    private String initDomainName;
    private String effectLicense;

    public NvwaLiveStreamConfig(long zegoAppId, byte[] zegoSignKey, boolean zegoTestEnv, String initDomainName, String effectLicense) {
        this.zegoAppId = zegoAppId;
        this.zegoSignKey = zegoSignKey;
        this.zegoTestEnv = zegoTestEnv;
        this.initDomainName = initDomainName;
        this.effectLicense = effectLicense;
    }

    public boolean isZegoTestEnv() {
        return zegoTestEnv;
    }

    public long getZegoAppId() {
        return zegoAppId;
    }

    public byte[] getZegoSignKey() {
        return zegoSignKey;
    }

    public String getInitDomainName() {
        return initDomainName;
    }

    public String getEffectLicense() {
        return effectLicense;
    }
}
