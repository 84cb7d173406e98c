/*
 * Narrows BaseDataListener to RoomAudiencesEntity data types and adds no methods of its own.
 */
package live.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.livesdkcomponent.live.RoomAudiencesEntity;

public interface RoomAudiencesDataListener<T extends RoomAudiencesEntity> extends BaseDataListener<T> {
}
