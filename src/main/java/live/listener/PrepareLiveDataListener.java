/*
 * Narrows BaseDataListener to PrepareLiveEntity data types and adds no methods of its own.
 */
package live.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.livesdkcomponent.entity.PrepareLiveEntity;

public interface PrepareLiveDataListener<T extends PrepareLiveEntity> extends BaseDataListener<T> {
}
