/*
 * Narrows BaseDataListener to data types extending BaseDataEntity and adds no methods.
 */
package live.listener;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.base.BaseDataListener;

public interface EntityDataListener<T extends BaseDataEntity> extends BaseDataListener<T> {
}
