/*
 * Collects the settings that initialize the common service through chained setters that return the
 * same object. build checks that the required values are present and then returns the object. The
 * fields are public too, so values set directly skip the setters, and build checks whatever the
 * fields hold when it is called.
 */
package com.obronix.common.core.api;

import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import sdk.link.conn.observer.Interceptor2;

public class NvwaConfigBuilder implements ProguardKeep {

  /**
   * The URLs, session and effects license default to the empty string and uid to 0; build checks
   * none of them.
   */
  public String publicUrl = "";
  public String testUrl = "";
  public String publicHost;
  public String testHost;
  public String appKey;
  public String cv;
  public long uid = 0;
  public String session = "";
  /**
   * Must be non-zero for build to pass, and 0 is the int default, so it has to be set explicitly.
   */
  public int isPublicEnv;
  public int connectionSession;
  public Interceptor2 mConnStateObserver;
  public String effectsLicense = "";

  public String getPublicUrl() {
    return publicUrl;
  }

  public NvwaConfigBuilder setPublicUrl(String publicUrl) {
    this.publicUrl = publicUrl;
    return this;
  }

  public String getTestUrl() {
    return testUrl;
  }

  public NvwaConfigBuilder setTestUrl(String testUrl) {
    this.testUrl = testUrl;
    return this;
  }

  public String getPublicHost() {
    return publicHost;
  }

  public NvwaConfigBuilder setPublicHost(String publicHost) {
    this.publicHost = publicHost;
    return this;
  }

  public String getTestHost() {
    return testHost;
  }

  public NvwaConfigBuilder setTestHost(String testHost) {
    this.testHost = testHost;
    return this;
  }

  public long getUid() {
    return uid;
  }

  public NvwaConfigBuilder setUid(long uid) {
    this.uid = uid;
    return this;
  }

  public String getSession() {
    return session;
  }

  public NvwaConfigBuilder setSession(String session) {
    this.session = session;
    return this;
  }

  public String getAppKey() {
    return appKey;
  }

  public NvwaConfigBuilder setAppKey(String appKey) {
    this.appKey = appKey;
    return this;
  }

  public String getCv() {
    return cv;
  }

  public NvwaConfigBuilder setCv(String cv) {
    this.cv = cv;
    return this;
  }

  public int getIsPublicEnv() {
    return isPublicEnv;
  }

  public NvwaConfigBuilder setIsPublicEnv(int isPublicEnv) {
    this.isPublicEnv = isPublicEnv;
    return this;
  }

  public int getConnectionSession() {
    return connectionSession;
  }

  public NvwaConfigBuilder setConnectionSession(int connectionSession) {
    this.connectionSession = connectionSession;
    return this;
  }

  /** The session as the common storage keeps it (a long). */
  public NvwaConfigBuilder setConnectionSession(long connectionSession) {
    // Narrows the long to int by dropping the high 32 bits, so 4294967297L is stored as 1 and
    // 4294967296L as 0, which build then rejects.
    return setConnectionSession((int) connectionSession);
  }

  public Interceptor2 getConnStateObserver() {
    return mConnStateObserver;
  }

  public NvwaConfigBuilder setConnStateObserver(Interceptor2 mConnStateObserver) {
    this.mConnStateObserver = mConnStateObserver;
    return this;
  }

  public String getEffectsLicense() {
    return effectsLicense;
  }

  public NvwaConfigBuilder setEffectsLicense(String effectsLicense) {
    this.effectsLicense = effectsLicense;
    return this;
  }





  /**
   * Accepts the object only when appKey, cv, publicHost and testHost are non-empty and
   * connectionSession and isPublicEnv are non-zero. Every failure throws the same message, which
   * does not name the field at fault. On success the builder itself is returned unchanged.
   */
  public NvwaConfigBuilder build() throws IllegalArgumentException {
    if (TextUtils.isEmpty(appKey)
        || (connectionSession == 0)
        || TextUtils.isEmpty(cv)
        || TextUtils.isEmpty(publicHost)
        || TextUtils.isEmpty(testHost)
        || (isPublicEnv == 0)) {
      throw new IllegalArgumentException("NvwaCommonService init arguments error !!!");
    } else {
      return this;
    }
  }
}
