/*
 * Performs visitor login. login sends a visitor-login request through LoginNetManager. On a
 * successful response with an entity, it caches the raw result, saves the user to the UserStore
 * for the given class, then fetches that user by id. The fetched model or error goes to the
 * caller's VisitorLoginListener through VisitorListenerAdapter. Shared access goes through the
 * lazily created singleton.
 */
package app.login.visitor;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.user.api.NvwaUserModel;
import com.obronix.common.user.api.login.VisitorLoginListener;
import com.obronix.common.user.manager.LoginNetManager;

import app.common.core.login.cache.UserCacheWriter;
import app.common.core.login.store.UserStore;
import rx.functions.Action1;

public class UserLoginManager<T extends NvwaUserModel> {

    public static UserLoginManager instance = null;

    public static UserLoginManager getInstance() {
        if (instance == null) {
            synchronized (UserLoginManager.class) {
                if (instance == null) {
                    instance = new UserLoginManager();
                }
            }
        }
        return instance;
    }


    /**
     * 游客登录,登录成功后执行登录回调
     *
     * @param status
     * @param userClass
     */
    public void login(int status , Class<T> userClass , VisitorLoginListener loginListener) {
        LoginNetManager.visitorLogin(status , userClass).subscribe(new Action1<RspNvwaDefault<T>>() {
            @Override
            public void call(RspNvwaDefault<T> rsp) {
                // Three failure routes reach onError. A server failure keeps the response's code
                // and message. A success with no entity uses -1 with "null entity". A stream error
                // uses -1 with the throwable's message, where String.valueOf turns a null message
                // into "null".
                if (rsp.isSuccess) {
                    T resultEntity = rsp.getResultEntity();
                    if (resultEntity != null) {
                        UserCacheWriter.save(resultEntity, rsp.getRawResult());
                        UserStore.of(userClass).save(resultEntity);
                        UserStore.of(userClass).fetch(UserStore.of(userClass).getId(),new VisitorListenerAdapter(UserLoginManager.this, loginListener));
                    } else {
                        loginListener.onError(new NvwaError(-1, "null entity"));
                    }
                } else {
                    loginListener.onError(new NvwaError(rsp.getErrorCode(), rsp.getErrorMessage()));
                }
            }
        } , new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                loginListener.onError(new NvwaError(-1, String.valueOf(throwable.getMessage())));
            }
        });
    }


}
