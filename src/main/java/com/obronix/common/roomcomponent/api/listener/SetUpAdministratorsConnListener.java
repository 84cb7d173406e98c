package com.obronix.common.roomcomponent.api.listener;

import com.obronix.common.roomcomponent.api.entity.SetUpAdministratorsConnEntity;

/**
 *  【设定管理员】 设定管理员、取消管理员的事件通知。
 */

public interface SetUpAdministratorsConnListener extends BaseRoomConnListener<SetUpAdministratorsConnEntity> {
}
