package app.login

import android.app.Activity
import com.melvabex.gs.repository.mvi.MviIntent

/**
 * Intent 代表用户意图
 */
sealed class GSLoginIntent : MviIntent {

    /** 手机号登录获取验证码 */
    data class GetPhoneCode(val phone: String) : GSLoginIntent()

    /** 绑定手机号获取验证码 */
    data class GetBindCode(val phone: String) : GSLoginIntent()

    /** 绑定手机号 */
    data class BindPhone(val phone: String, val code: String) : GSLoginIntent()

    /** 换绑手机号获取旧验证码 */
    data class GetOldPhoneCode(val phone: String) : GSLoginIntent()

    /** 换绑手机号校验旧验证码 */
    data class CheckOldPhoneCode(val phone: String, val code: String) : GSLoginIntent()

    /** 换绑手机号获取新验证码 */
    data class GetNewPhoneCode(val phone: String, val reqID: String) : GSLoginIntent()

    /** 换绑手机号校验新验证码 */
    data class CheckNewPhoneCode(val phone: String, val code: String) : GSLoginIntent()

    /** 微信登录 */
    object WXLogin : GSLoginIntent()

    /** 注册微信登录状态 */
    object RegisterWXLoginState : GSLoginIntent()

    /** QQ登录 */
    data class QQLogin(var activity: Activity) : GSLoginIntent()

    /** 手机号登录 */
    data class PhoneLogin(var phone: String, var code: String) : GSLoginIntent()

    /** 授权状态校验 */
    object CheckAuthorityIntent : GSLoginIntent()

    /** 授权状态保存 */
    object SaveAuthorityIntent : GSLoginIntent()

    /** 登录复选框默认状态获取 */
    object CheckLoginCheckBtnIntent : GSLoginIntent()

    /** 登录复选框状态保存 */
    data class SaveLoginCheckBtnIntent(val value: Int) : GSLoginIntent()

    /** 确认当前连接的服务器 */
    object CheckServerIntent : GSLoginIntent()

}
