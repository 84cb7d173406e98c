/*
 * Default quit-group handler with empty callbacks; its annotation maps the quit key to
 * ImGroupMessageEntity, and because LongLinkTarget is @Inherited, a subclass that overrides the
 * callbacks keeps that mapping.
 */
package im.longlink.message;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.melvabex.imbizcomponent.entity.ImGroupMessageEntity;

import im.longlink.ImMessageTypes;
import im.longlink.annotation.LongLinkTarget;

@LongLinkTarget(tp = ImMessageTypes.ImGroupTypes.quitGroupKey, bean = ImGroupMessageEntity.class)
public class GroupQuitListener implements BaseDataListener<ImGroupMessageEntity> {
    @Override
    public void onNewData(ImGroupMessageEntity imGroupMessageEntity) {

    }

    @Override
    public void onError(NvwaError nvwaError) {

    }
}
