package com.obronix.common.roomcomponent.api;

import com.obronix.common.roomcomponent.api.entity.AdministratorLists;
import com.obronix.common.roomcomponent.api.entity.ForbidTalkResultEntity;
import com.obronix.common.roomcomponent.api.entity.ForbidUserLists;
import com.obronix.common.roomcomponent.api.entity.GetRoomAllInfoParam;
import com.obronix.common.roomcomponent.api.entity.KickOutResultEntity;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;
import com.obronix.common.roomcomponent.api.entity.SetUpAdministratorsResultEntity;
import com.obronix.common.roomcomponent.api.listener.AdministratorsListener;
import com.obronix.common.roomcomponent.api.listener.ForbidConnListener;
import com.obronix.common.roomcomponent.api.listener.ForbidTalkResultListener;
import com.obronix.common.roomcomponent.api.listener.ForbidUserListsListener;
import com.obronix.common.roomcomponent.api.listener.GetAllRoomInfoListener;
import com.obronix.common.roomcomponent.api.listener.KickOutConnListener;
import com.obronix.common.roomcomponent.api.listener.KickOutResultListener;
import com.obronix.common.roomcomponent.api.listener.SetUpAdministratorsConnListener;
import com.obronix.common.roomcomponent.api.listener.SetUpAdministratorsResultListener;

import androidx.annotation.NonNull;

/**
 * Forbid, kick-out and administrator operations come in pairs that share one parameter type:
 * forbidTalk and unForbidTalk take ForbidParamEntity, kickOut and unKickOut take
 * KickOutParamEntity, setUpAdministrator and cancelAdministrator take
 * SetUpAdministratorParamEntity. Each clazz argument names the concrete result type T that is
 * handed to the result listener. In getForbidUsers and getAdministrators, T bounds only clazz,
 * because their listeners take no type argument. The register methods attach listeners for events
 * pushed over the connection, separate from the per-call result listeners; the matching unRegister
 * methods remove them when the caller ends.
 */
public interface RoomManagementService {

    /**********************************************禁言********************************************/

    /**
     * 禁言（通过connection通道操作）
     * @param param 操作入参
     * @param clazz 指定返回结果类型
     * @param listener 操作结果回调,返回T
     * @param <T> 返回结果类型
     */
     <T extends ForbidTalkResultEntity> void forbidTalk(@NonNull ConnMessageEntity.ForbidParamEntity param, Class<T> clazz, ForbidTalkResultListener<T> listener);

    /**
     * 解禁禁言（通过connection通道操作）
     * @param param 操作入参
     * @param listener 操作结果回调,返回T
     */
     <T extends ForbidTalkResultEntity> void unForbidTalk(@NonNull ConnMessageEntity.ForbidParamEntity param, Class<T> clazz, ForbidTalkResultListener<T> listener);

    /**
     * 禁言列表查询(通过http接口实现)
     * @param roomId 房间id
     * @param listener 禁言列表回调,返回T
     */
     <T extends ForbidUserLists> void getForbidUsers(String roomId, Class<T> clazz, ForbidUserListsListener listener);

    /**
     * 获取禁言结果事件列表(通过connection通道实现)
     * @param listener 事件回调
     */
    void registerForbidTalkConnListener(ForbidConnListener listener);

    void unRegisterForbidTalkConnListener(ForbidConnListener listener);


    /**********************************************踢人********************************************/

    /**
     * 踢人（通过connection通道操作）
     * @param param 操作入参
     * @param listener 操作结果回调,返回T
     */
    <T extends KickOutResultEntity> void kickOut(@NonNull ConnMessageEntity.KickOutParamEntity param, Class<T> clazz, KickOutResultListener<T> listener);

    /**
     * 取消踢人（通过connection通道操作）
     * @param param 操作入参
     * @param listener 操作结果回调,返回T
     */
    <T extends KickOutResultEntity> void unKickOut(@NonNull ConnMessageEntity.KickOutParamEntity param, Class<T> clazz, KickOutResultListener<T> listener);

    /**
     * 获取踢人结果事件列表(通过connection通道实现)
     * @param listener 事件回调
     */
    void registerKickOutConnListener(KickOutConnListener listener);

    void unRegisterKickOutConnListener(KickOutConnListener listener);

    /**********************************************管理员设定********************************************/

    /**
     * 设置管理员（通过connection通道操作）
     * @param param 操作入参
     * @param listener 操作结果回调,返回T
     */
    <T extends SetUpAdministratorsResultEntity> void setUpAdministrator(@NonNull ConnMessageEntity.SetUpAdministratorParamEntity param,Class<T> clazz, SetUpAdministratorsResultListener<T> listener);

    /**
     * 取消管理员（通过connection通道操作）
     * @param param 操作入参
     * @param listener 操作结果回调,返回T
     */
    <T extends SetUpAdministratorsResultEntity>  void cancelAdministrator(@NonNull ConnMessageEntity.SetUpAdministratorParamEntity param,Class<T> clazz, SetUpAdministratorsResultListener<T> listener);

    /**
     * 管理员列表查询(通过http接口实现)
     * @param roomId 房间id
     * @param listener 管理员列表回调,返回T
     */
    <T extends  AdministratorLists> void getAdministrators(String roomId , Class<T> clazz,AdministratorsListener listener);

    /**
     * 获取设定管理员结果事件列表(通过connection通道实现)
     * @param listener 事件回调
     */
    void registerAdministratorsConnListener(SetUpAdministratorsConnListener listener);

    void unRegisterAdministratorsConnListener(SetUpAdministratorsConnListener listener);

    /**********************************************查询房间所有信息*************************************/

    /**
     * 查询当前房间所有信息
     * @param entity 查询参数
     * @param listener 回调
     */
    <T extends  LiveRoomEntity> void fetchRoomInfo(GetRoomAllInfoParam entity ,Class<T> clazz, GetAllRoomInfoListener<T> listener);

}
