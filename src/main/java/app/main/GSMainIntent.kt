/*
 * Lists every request the main screen can send into its MVI pipeline, each one a GSMainIntent
 * subtype that implements MviIntent. Requests that carry no input are singleton objects. Requests
 * that need a value (a delay time, a tab position, a switch flag or a password) are data classes,
 * so two instances with equal payloads compare equal. Because the parent is sealed, a `when` over
 * GSMainIntent can cover every case without an else branch.
 */
package app.main

import com.melvabex.gs.repository.mvi.MviIntent

/**
 * All subtypes are nested inside this sealed class, so adding one makes any else-less `when` over
 * GSMainIntent fail to compile until the new case is handled there.
 */
sealed class GSMainIntent : MviIntent {
    /**
     * 校验 server
     */
    object CheckServerIntent : GSMainIntent()

    /**
     * 校验channel
     */
    object CheckChannelIntent : GSMainIntent()

    /**
     * 启动页延迟
     */
    data class SplashDelayIntent(val time: Long) : GSMainIntent()

    /**
     * 校验session
     */
    object CheckSessionIntent : GSMainIntent()


    /**
     * 获取权限
     */
    object CheckAuthorityIntent : GSMainIntent()

    /**
     * 保存权限
     */
    object SaveAuthorityIntent : GSMainIntent()

    /**
     * 切换Tab
     */
    data class SelectTabIntent(val position: Int) : GSMainIntent()

    /**
     * 注册消息通知
     */
    data class RegisterIMReadCountIntent(val switch: Int) : GSMainIntent()

    /**
     * im通知消息
     */
    object GetReadCountIntent : GSMainIntent()

    /**
     * 心跳
     */
    object SendHeartbeatIntent : GSMainIntent()

    /**
     * 注入用户等级
     *
     * @property switch
     */
    data class RegisterUserLevelIntent(val switch: Int) : GSMainIntent()


    /**
     * 触发签到入口
     *
     */
    object CheckSignIntent : GSMainIntent()

    /**
     * 触发任务入口
     *
     */
    object RegisterTaskSchemeIntent : GSMainIntent()

    /**
     * 注入打开弹窗
     *
     */
    object RegisterPopWindowIntent : GSMainIntent()

    /**
     * 输入完成密码启动青少年模式
     *
     * @property password
     */
    data class AldaTecOnIntent(val password: String) : GSMainIntent()

    /**
     * 输入完成密码关闭青少年模式
     *
     * @property password
     */
    data class AldaTecOffIntent(val password: String) : GSMainIntent()

    /**
     * 获取青少年模式
     *
     */
    object SelectAldaTecIntent : GSMainIntent()

    /**
     * 开启关闭切换刷新
     *
     */
    object ChangesAldaTecIntent : GSMainIntent()

    /**
     * 开启关闭切换：开启后弹窗
     *
     */
    object ChangesYouthOpenPopWindowIntent : GSMainIntent()

    /**
     * 游戏退出
     *
     */
    object RegisterGameExitIntent: GSMainIntent()

}
