/*
 * Resolves service URLs by key and keeps them current. An environment chosen from
 * ServiceInfoStorage gives two ServiceInfoStore instances, a regular one and a Nvwa one, each
 * built on a DiskCache from a cache key and a bundled asset JSON. getUrl checks the Nvwa store
 * first, then the regular one, and prefixes a host to relative paths. refresh sends each store's
 * cached md5 to the primary endpoint, falls back to the environment's backup URL, and writes the
 * first successful response into the matching store.
 */
package com.obronix.common.serviceinfo;

import android.text.TextUtils;

import com.quavatro.ingkee.network.http.responser.RspInkeDefault;

import androidx.annotation.NonNull;

import lib.base.common.utils.core.io.DiskCaches;
import lib.base.common.utils.core.io.IoUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ServiceInfoManager {

    /**
     * Each backup URL prefers a non-empty override from ServiceInfoStorage over the built-in
     * default, and both go through ApiConfig.serverUrl. Each Nvwa cache key is the regular key
     * plus "-nvwa".
     */
    public enum Environment {
        TestEnv {
            @Override
            public String getBackupUpdateUrl() {
                if (!TextUtils.isEmpty(ServiceInfoStorage.getTestUrl())) {
                    return app.config.ApiConfig.serverUrl(ServiceInfoStorage.getTestUrl());
                }
                return app.config.ApiConfig.serverUrl("http://testapi.example/api/v2/base/serviceinfo/info");
            }

            @Override
            public String getBuiltInServiceInfoConfig() {
                return readAsserts("test_host.json");
            }

            @Override
            public String getNvwaBuiltInServiceInfoConfig() {
                return readAsserts("test_host_nvwa.json");
            }

            @Override
            public String getLocalCacheKey() {
                return "service-info-cache-test-env-s";
            }

            @Override
            public String getNvwaLocalCacheKey() {
                return getLocalCacheKey() + "-nvwa";
            }
        },

        PublicEnv {
            @Override
            public String getBackupUpdateUrl() {
                if (!TextUtils.isEmpty(ServiceInfoStorage.getPublicUrl())) {
                    return app.config.ApiConfig.serverUrl(ServiceInfoStorage.getPublicUrl());
                }
                return app.config.ApiConfig.serverUrl("https://service.example/api/v1/base/serviceinfo/info");
            }

            @Override
            public String getBuiltInServiceInfoConfig() {
                return readAsserts("public_host.json");
            }

            @Override
            public String getNvwaBuiltInServiceInfoConfig() {
                return readAsserts("public_host_nvwa.json");
            }

            @Override
            public String getLocalCacheKey() {
                return "service-info-cache-public-env-s";
            }

            @Override
            public String getNvwaLocalCacheKey() {
                return getLocalCacheKey() + "-nvwa";
            }
        };


        /**
         * Reads a bundled asset as text in 1024-char chunks; on IOException it logs and returns an
         * empty string, and the reader is closed in every case.
         */
        public static String readAsserts(String file) {

            BufferedReader reader = null;

            try {
                InputStream in = ServiceInfoContext.getAppContext().getAssets().open(file);
                reader = new BufferedReader(new InputStreamReader(in));

                StringBuilder stringBuilder = new StringBuilder();
                char[] buffer = new char[1024];
                int byte_count = -1;
                // read returns the number of chars filled, or -1 at end of stream, so only that
                // many are appended.
                while ((byte_count = reader.read(buffer)) != -1) {
                    stringBuilder.append(buffer, 0, byte_count);
                }

                return stringBuilder.toString();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(reader);
            }

            return "";
        }

        public abstract String getBackupUpdateUrl();

        public abstract String getBuiltInServiceInfoConfig();

        public abstract String getNvwaBuiltInServiceInfoConfig();

        public abstract String getNvwaLocalCacheKey();

        public abstract String getLocalCacheKey();
    }

    public static final String TAG = "ServiceInfoManager";
    public final static boolean VALIDATE_CONTRACT = false;
    public final static ServiceInfoManager instance = new ServiceInfoManager();

    public static ServiceInfoManager getInstance() {
        return instance;
    }

    public Environment mEnv = null;

    public volatile ServiceInfoStore mNvwaServiceStore;

    public volatile ServiceInfoStore mServiceInfoStore;

    /**
     * Runs on every getUrl and refresh, so a changed value in ServiceInfoStorage takes effect at
     * the next call. Any value other than 2 selects PublicEnv.
     */
    private synchronized void makeSureEnvExists() {
        // 2 marks the test environment
        if (ServiceInfoStorage.getPublicEnv() != 2) {
            setEnv(Environment.PublicEnv);
        } else {
            setEnv(Environment.TestEnv);
        }
    }

    /**
     * concat subscribes to the backup observable only after the primary completes, and takeFirst
     * ends the chain at the first successful response with a non-null entity. After a successful
     * primary reply the backup is therefore never subscribed.
     */
    private void reqServiceInfo(String md5, boolean isNvwa) {

        // Primary host first, then the backup host
        Observable.concat(
                WebService.reqServiceInfo(isNvwa, md5),
                WebService.reqServiceInfoFromBackupHost(mEnv.getBackupUpdateUrl())
        )
                .takeFirst(rid -> rid != null && rid.isSuccess() && rid.getResultEntity() != null)
                .observeOn(Schedulers.io())
                .subscribe(rid -> {
                            // Runs on the io scheduler and writes only to the store matching
                            // isNvwa.
                            if (isNvwa) {
                                mNvwaServiceStore.update(rid.getResultEntity());
                            } else {
                                mServiceInfoStore.update(rid.getResultEntity());
                            }
                        },
                        error -> {
                        },
                        () -> {
                        }
                );

    }

    public static <T> String getRawResult(RspInkeDefault<T> rid) {

        return rid == null ? "response == null" : rid.getRawResult();
    }

    /**
     * Example: the Nvwa store has no entry for key, the regular store gives "/x/y" and the public
     * env is active, so the result is getPublicHost() + "/x/y" passed through ApiConfig.serverUrl.
     * An empty result stays empty and still goes to serverUrl.
     */
    public synchronized String getUrl(@NonNull String key) {

        makeSureEnvExists();

        String url = mNvwaServiceStore.getUrl(key);
        if (TextUtils.isEmpty(url)) {
            url = mServiceInfoStore.getUrl(key);
        }

        // startsWith("http") treats both http and https URLs as absolute.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = (ServiceInfoStorage.getPublicEnv() == 2) ? ServiceInfoStorage.getTestHost() + url : ServiceInfoStorage.getPublicHost() + url;
        }

        return app.config.ApiConfig.serverUrl(url);
    }


    public synchronized void refresh() {

        makeSureEnvExists();

        if (mEnv == null) {
            throw new IllegalStateException("还没有设置环境");
        }

        // Both md5 values are read before either request is sent, and each request updates only
        // its own store.
        final String serviceInfoMd5 = mServiceInfoStore.getMd5();
        final String nvwaMd5 = mNvwaServiceStore.getMd5();

        reqServiceInfo(serviceInfoMd5, false);
        reqServiceInfo(nvwaMd5, true);
    }


    /**
     * No-op when env is unchanged, so repeated calls from makeSureEnvExists keep the existing
     * stores. On a change, the old regular store is cleared in memory and on disk, and both stores
     * are rebuilt from the new environment's keys and assets.
     */
    public synchronized void setEnv(@NonNull Environment env) {

        if (this.mEnv != env) {
            this.mEnv = env;

            if (mServiceInfoStore != null) {
                mServiceInfoStore.clear();
            }

            mServiceInfoStore = new ServiceInfoStore(DiskCaches.create(env.getLocalCacheKey(), this.mEnv.getBuiltInServiceInfoConfig()));
            mNvwaServiceStore = new ServiceInfoStore(DiskCaches.create(env.getNvwaLocalCacheKey(), this.mEnv.getNvwaBuiltInServiceInfoConfig()));
        }
    }

    public ServiceInfoStateCallback mServiceInfoStateCallback;

    public void setEnvCallback(ServiceInfoStateCallback callback) {
        mServiceInfoStateCallback = callback;
    }


}
