/*
 * Narrows BaseDataListener to PushBehaviorStatusEntity data types and adds no methods of its own.
 */
package live.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.livesdkcomponent.entity.PushBehaviorStatusEntity;

public interface PushBehaviorDataListener<T extends PushBehaviorStatusEntity> extends BaseDataListener<T> {
}
