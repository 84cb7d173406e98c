/*
 * Narrows BaseDataListener to LiveStatusEntity data types and adds no methods of its own.
 */
package live.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.livesdkcomponent.entity.LiveStatusEntity;

public interface LiveStatusDataListener<T extends LiveStatusEntity> extends BaseDataListener<T> {
}
