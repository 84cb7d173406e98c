/*
 * Holds one ServiceInfoModel in memory, loaded lazily from a DiskCache, and answers md5 and
 * URL-by-key lookups from it. update skips a model whose md5 matches the cached one. Otherwise it
 * merges the new model with the cached one and writes the result to memory and to disk as JSON via
 * Parser. The methods that touch memCache are synchronized, and getMd5 and getUrl reach it only
 * through getCachedModel.
 */
package com.obronix.common.serviceinfo;

import com.obronix.common.serviceinfo.model.ServerUrlModel;
import com.obronix.common.serviceinfo.model.ServiceInfoData;
import com.obronix.common.serviceinfo.model.ServiceInfoModel;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import lib.base.common.utils.core.ObjectUtils;
import app.im.util.CollectionUtils;
import lib.base.common.utils.core.io.DiskCaches;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.functions.Func1;

public class ServiceInfoStore {

    /**
     * Null until first loaded and after clear. It also stays null when the disk content does not
     * parse, and the next access then reads the disk again.
     */
    @VisibleForTesting
    public ServiceInfoModel memCache = null;

    public final DiskCaches.DiskCache mDiskCache;

    public ServiceInfoStore(@NonNull DiskCaches.DiskCache diskCache) {
        mDiskCache = diskCache;
    }

    /**
     * Linear scan returning the first element that matches, or null when none does.
     */
    @VisibleForTesting
    public static <T> T find(@NonNull Collection<T> collection, Func1<T, Boolean> condition) {

        for (T t : collection) {
            if (condition.call(t)) {
                return t;
            }
        }

        return null;
    }



    private boolean isValid(ServiceInfoModel rs) {
        if (rs == null) {
            return false;
        }

        return rs.data != null && !CollectionUtils.isEmpty(rs.data.servers);
    }

    /**
     * New entries win, and old entries whose key is absent from the new list are appended.
     * Example: cached servers {a:u1, b:u2} and new {a:u3} give {a:u3, b:u2} with the new md5. With
     * no cached data the new model is returned unchanged.
     */
    private ServiceInfoModel merge(ServiceInfoModel memCache, @NonNull ServiceInfoModel newModel) {

        if (memCache == null || memCache.data == null) {
            return newModel;
        }

        if (newModel == null || newModel.data == null) {
            return memCache;
        }

        final ServiceInfoModel result = new ServiceInfoModel();
        result.data = new ServiceInfoData();
        result.data.md5 = newModel.data.md5;
        result.data.servers = newModel.data.servers != null
                ? new ArrayList<>(newModel.data.servers) : new ArrayList<ServerUrlModel>();

        // Keep old entries whose key the new model does not contain
        if (!CollectionUtils.isEmpty(memCache.data.servers)) {
            for (ServerUrlModel serverUrlModel : memCache.data.servers) {

                final boolean keyExist = find(result.data.servers, new Func1<ServerUrlModel, Boolean>() {
                    @Override
                    public Boolean call(ServerUrlModel entity) {
                        return ObjectUtils.equal(entity.key, serverUrlModel.key);
                    }
                }) != null;

                if (!keyExist) {
                    result.data.servers.add(serverUrlModel);
                }
            }
        }

        return result;
    }

    /**
     * Memory is updated before the disk write, which stores the model as JSON through
     * Parser.toJson.
     */
    private synchronized void updateCache(@NonNull ServiceInfoModel entity) {

        memCache = entity;

        mDiskCache.write(Parser.toJson(entity));
    }

    public synchronized void clear() {
        memCache = null;
        mDiskCache.clear();
    }

    @VisibleForTesting
    public synchronized ServiceInfoModel getCachedModel() {
        if (memCache == null) {
            memCache = Parser.parse(mDiskCache.read());
        }

        return memCache;
    }

    public String getMd5() {

        final ServiceInfoModel cache = getCachedModel();
        // Returns an empty string when nothing is cached, so the first request sends an empty md5.
        return cache != null && cache.data != null ? cache.data.md5 : "";
    }

    public String getUrl(@NonNull final String key) {

        final ServiceInfoModel cache = getCachedModel();
        if (cache == null || cache.data == null) {
            return "";
        }

        List<ServerUrlModel> servers = cache.data.servers;

        if (CollectionUtils.isEmpty(servers)) {
            return "";
        }

        final ServerUrlModel model = find(servers, new Func1<ServerUrlModel, Boolean>() {

            @Override
            public Boolean call(ServerUrlModel serverUrlModel) {
                return ObjectUtils.equal(serverUrlModel.key, key);
            }
        });

        // A missing key only logs a warning, and the caller gets an empty string.
        Contract.warnIf(model == null, "没有发现和key: %s 相关的ServiceInfo url配置", key);

        return model != null ? model.url : "";
    }

    public synchronized void update(@NonNull ServiceInfoModel newModel) {

        final ServiceInfoModel oldCache = getCachedModel();
        // A matching md5 means nothing changed, so the cache is not rewritten. If either side
        // lacks data, the models are merged anyway.
        if (oldCache != null && oldCache.data != null && newModel.data != null) {

            final boolean md5Same = ObjectUtils.equal(oldCache.data.md5, newModel.data.md5);

            if (md5Same) {
                return;
            }
        }

        final ServiceInfoModel newCache = merge(oldCache, newModel);

        updateCache(newCache);
    }
}
