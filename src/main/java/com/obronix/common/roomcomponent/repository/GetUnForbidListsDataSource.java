/*
 * Fetches a room's forbid user list over HTTP and decodes it into the ForbidUserLists subtype
 * chosen by the caller. The class given to the constructor is stored and used to build the
 * response wrapper on each request. The nested parameter class carries the room id, and its
 * annotation selects the URL through the builder and key.
 */
package com.obronix.common.roomcomponent.repository;

import com.obronix.common.baselibcomponent.base.DataSource;
import com.obronix.common.network.api.HttpWorkerWrapper;
import com.obronix.common.network.api.NvwaExtraParamEntity;
import com.obronix.common.network.api.NvwaURLBuilder;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.roomcomponent.api.entity.ForbidUserLists;

import lib.util.common.net.annotation.RequestAnnotations;

import rx.Observable;

/**
 *  禁言列表查询(通过http接口实现)
 */
public class GetUnForbidListsDataSource<T extends ForbidUserLists> implements DataSource {

    /**
     * This field is public, so reassigning it changes the decoded type of later requests.
     */
    public Class<T> entityClass;

    public GetUnForbidListsDataSource(Class<T> clazz) {
        this.entityClass = clazz;
    }

    public Observable<RspNvwaDefault<T>> getForbidUserLists(GetForbidUserListsParams params){
        // A fresh wrapper is built from entityClass on every call, so the decoded type is fixed by
        // the class passed at construction.
        return HttpWorkerWrapper.get(params, new RspNvwaDefault<>(entityClass), null, (byte) 0);
    }


    @RequestAnnotations.Url(builder = NvwaURLBuilder.class, urlKey = "IM_CENTER_ROOM_FORBID_LIST_GET_V2")
    public static class GetForbidUserListsParams<E> extends NvwaExtraParamEntity<E> {

        public String room_id;

        /**
         * @param room_id 房间id（string类型）
         */
        public GetForbidUserListsParams(String room_id) {
            this.room_id = room_id;
        }

    }
}
