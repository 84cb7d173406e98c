/*
 * Fetches a room's administrator list over HTTP and decodes it into the AdministratorLists subtype
 * whose class the caller supplies. It follows the same shape as the forbid-list source: a stored
 * class builds the response wrapper per request. The nested parameter class holds the room id, and
 * its annotation gives the URL key to the builder.
 */
package com.obronix.common.roomcomponent.repository;

import com.obronix.common.baselibcomponent.base.DataSource;
import com.obronix.common.network.api.HttpWorkerWrapper;
import com.obronix.common.network.api.NvwaExtraParamEntity;
import com.obronix.common.network.api.NvwaURLBuilder;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.roomcomponent.api.entity.AdministratorLists;

import lib.util.common.net.annotation.RequestAnnotations;

import rx.Observable;

/**
 *   设定管理员     （http管理员列表查询）
 */
public class ManagerListsDataSource<T extends AdministratorLists> implements DataSource {

    /**
     * This field is read on every getManagerLists call, so reassigning it changes the type later
     * responses decode into.
     */
    public Class<T> entityClass;

    public ManagerListsDataSource(Class<T> clazz) {
        this.entityClass = clazz;
    }

    public Observable<RspNvwaDefault<T>> getManagerLists(GetManagerListsParams params){
        return HttpWorkerWrapper.get(params, new RspNvwaDefault<>(entityClass), null, (byte) 0);
    }


    /**
     * The annotation's urlKey, resolved by NvwaURLBuilder, decides the endpoint; this class holds
     * no URL itself.
     */
    @RequestAnnotations.Url(builder = NvwaURLBuilder.class, urlKey = "IM_CENTER_ROOM_ADMINISTRATOR_LIST_GET")
    public static class GetManagerListsParams<E> extends NvwaExtraParamEntity<E> {

        public String room_id;  //房间id（string类型）

        public GetManagerListsParams(String room_id) {
            this.room_id = room_id;
        }
    }
}
