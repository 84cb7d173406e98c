/*
 * Requests a room's forbidden-user list from the data source as soon as the repository is built,
 * and reports the result through the base class: the entity's JSON goes to intercept, anything
 * else becomes an NvwaError for dispatch.
 */
package app.room.lists;

import com.obronix.common.baselibcomponent.base.AbstractRepository;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.roomcomponent.api.entity.ForbidUserLists;
import com.obronix.common.roomcomponent.repository.GetUnForbidListsDataSource;

import rx.functions.Action1;

public class ForbidListRepository<T extends ForbidUserLists> extends AbstractRepository {

    public ForbidListRepository(String roomId, GetUnForbidListsDataSource dataSource, Class clazz) {
        super(clazz);
        // Only an onNext action is subscribed, so an error emitted by the observable reaches
        // neither intercept nor dispatch.
        dataSource.getForbidUserLists(new GetUnForbidListsDataSource.GetForbidUserListsParams<>(roomId))
                .subscribe(new Action1<RspNvwaDefault<T>>() {
                    @Override
                    public void call(RspNvwaDefault<T> result) {
                        if (result.isSuccess && result.getResultEntity() != null) {
                            intercept(result.getResultEntity().toJson());
                        } else {
                            dispatch(new NvwaError(result.getErrorCode(), result.errorMessage));
                        }
                    }
                });
    }
}
