package com.obronix.common.roomcomponent.api.listener;

import com.obronix.common.roomcomponent.api.entity.ForbidTalkConnEntity;

/**
 * 设置禁言/取消禁言（通过connection实现）
 */

public interface ForbidConnListener extends BaseRoomConnListener<ForbidTalkConnEntity> {

}
