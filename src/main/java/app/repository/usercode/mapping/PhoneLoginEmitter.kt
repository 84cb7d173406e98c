/*
 * Wraps the callback-based phone login of UserManager in an RxJava Single. Subscribing starts the
 * login with the action's phone and code. A nested listener then turns the result into the
 * Single's success value, or into a GSRuntimeException error.
 */
package app.repository.usercode.mapping

import com.obronix.common.baselibcomponent.http.NvwaError
import com.obronix.common.user.api.login.PhoneLoginListener
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gscommoncomponent.api.GSRuntimeException
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import app.user.UserManager
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class PhoneLoginEmitter(val action: PelneFenAction.LoginByPhoneAction) :
    SingleOnSubscribe<PelneFenInfo> {

    override fun subscribe(it: SingleEmitter<PelneFenInfo>) {
        UserManager.getInstance()
                .loginByPhone(
                        "86",
                        action.phone, action.code,
                        PhoneLoginCallback(it)
                )
    }

    class PhoneLoginCallback(val emitter: SingleEmitter<PelneFenInfo>) :
        PhoneLoginListener<PelneFenInfo> {
        override fun onNewData(pelneFenInfo: PelneFenInfo) {
            emitter.onSuccess(pelneFenInfo)
        }

        /**
         * An error code of -1 is replaced by a fixed Chinese network-problem message. Any other
         * error keeps its code and message, copied into a new NvwaError inside the exception.
         */
        override fun onError(error: NvwaError) {
            if (error.errorCode == -1) {
                emitter.onError(GSRuntimeException("您的网络状况不佳，请检查网络后重",
                    NvwaError(-1,"您的网络状况不佳，请检查网络后重")))
            } else {
                emitter.onError(
                    GSRuntimeException(
                        error.errorMessage,
                        NvwaError(error.errorCode, error.errorMessage)
                    )
                )
            }
        }
    }
}
