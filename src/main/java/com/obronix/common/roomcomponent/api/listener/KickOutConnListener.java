package com.obronix.common.roomcomponent.api.listener;

import com.obronix.common.roomcomponent.api.entity.KickOutConnEntity;

/**
 * 房间踢人/取消踢人
 */

public interface KickOutConnListener extends BaseRoomConnListener<KickOutConnEntity> {

}
