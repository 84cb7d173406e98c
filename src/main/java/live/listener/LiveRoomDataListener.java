/*
 * Narrows BaseDataListener to LiveRoomEntity data types and adds no methods of its own.
 */
package live.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;

public interface LiveRoomDataListener<T extends LiveRoomEntity> extends BaseDataListener<T> {
}
