/*
 * Login executor for WeChat that hands authorization and release to the WechatLoginManager
 * singleton. The user class it holds is not passed on by these methods.
 */
package app.login.wechat;

import com.obronix.common.user.api.BaseLoginExec;
import com.obronix.common.user.api.NvwaUserModel;
import com.obronix.common.user.api.login.WechatLoginClientListener;

public class WechatLoginExec<T extends NvwaUserModel> extends BaseLoginExec {

    public Class<T> userClass;

    public WechatLoginExec(Class<T> userClass) {
        this.userClass = userClass;
    }

    public void login(WechatLoginClientListener listener) {
        WechatLoginManager.getInstance().authorize(listener);
    }

    @Override
    public void release() {
        WechatLoginManager.getInstance().release();
    }
}
