package com.obronix.common.serviceinfo;

import com.obronix.common.serviceinfo.model.ServerUrlModel;
import com.obronix.common.serviceinfo.model.ServiceInfoData;
import com.obronix.common.serviceinfo.model.ServiceInfoModel;

import d.b.h0;
import d.b.w0;

import lib.base.common.utils.core.ObjectUtils;
import lib.base.common.utils.core.collection.CollectionUtils;
import lib.base.common.utils.core.io.DiskCaches;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import s.p.p_2;

/**
 * Holds one parsed config in memory, backed by a disk cache. Memory is filled lazily from disk.
 */
public class ServiceInfoStore {

    @w0
    public ServiceInfoModel memCache = null;

    public final DiskCaches.DiskCache mDiskCache;

    public ServiceInfoStore(@h0 DiskCaches.DiskCache diskCache) {
        mDiskCache = diskCache;
    }

    /**
     * Returns the first match in iteration order, or null when nothing matches.
     */
    @w0
    public static <T> T find(@h0 Collection<T> collection, p_2<T, Boolean> condition) {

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
     * New entries win when keys collide. Old entries whose key is absent from the new model are
     * kept. For example, old {a,b} and new {b',c} give {b',c,a}.
     */
    private ServiceInfoModel merge(ServiceInfoModel memCache, @h0 ServiceInfoModel newModel) {

        if (memCache == null || memCache.data == null) {
            return newModel;
        }

        if (newModel == null || newModel.data == null) {
            return memCache;
        }

        final ServiceInfoModel result = new ServiceInfoModel();
        result.data = new ServiceInfoData();
        result.data.md5 = newModel.data.md5;
        // This is a copy, so appending old entries never changes the new model's list.
        result.data.servers = new ArrayList<>(newModel.data.servers);

        // Keep old entries whose key the new model does not contain
        if (!CollectionUtils.isEmpty(memCache.data.servers)) {
            for (ServerUrlModel serverUrlModel : memCache.data.servers) {

                final boolean keyExist = find(result.data.servers, new p_2<ServerUrlModel, Boolean>() {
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
     * Memory and disk are updated together under the store lock.
     */
    private synchronized void updateCache(@h0 ServiceInfoModel entity) {

        memCache = entity;

        mDiskCache.write(Parser.toJson(entity));
    }

    public synchronized void clear() {
        memCache = null;
        mDiskCache.clear();
    }

    /**
     * A missing or unparsable disk entry leaves memCache null, so the disk is read again on the
     * next call.
     */
    @w0
    public synchronized ServiceInfoModel getCachedModel() {
        if (memCache == null) {
            memCache = Parser.parse(mDiskCache.read());
        }

        return memCache;
    }

    public String getMd5() {

        final ServiceInfoModel cache = getCachedModel();
        return cache != null && cache.data != null ? cache.data.md5 : "";
    }

    /**
     * Returns "" rather than null when there is no cache, no servers or no matching key.
     */
    public String getUrl(@h0 final String key) {

        final ServiceInfoModel cache = getCachedModel();
        if (cache == null || cache.data == null) {
            return "";
        }

        List<ServerUrlModel> servers = cache.data.servers;

        if (CollectionUtils.isEmpty(servers)) {
            return "";
        }

        final ServerUrlModel model = find(servers, new p_2<ServerUrlModel, Boolean>() {

            @Override
            public Boolean call(ServerUrlModel serverUrlModel) {
                return ObjectUtils.equal(serverUrlModel.key, key);
            }
        });

        Contract.warnIf(model == null, "没有发现和key: %s 相关的ServiceInfo url配置", key);

        return model != null ? model.url : "";
    }

    /**
     * When the md5 equals the cached one, the update is skipped and nothing is written.
     */
    public synchronized void update(@h0 ServiceInfoModel newModel) {

        final ServiceInfoModel oldCache = getCachedModel();
        if (oldCache != null) {

            final boolean md5Same = ObjectUtils.equal(oldCache.data.md5, newModel.data.md5);

            if (md5Same) {
                return;
            }
        }

        final ServiceInfoModel newCache = merge(oldCache, newModel);

        updateCache(newCache);
    }
}
