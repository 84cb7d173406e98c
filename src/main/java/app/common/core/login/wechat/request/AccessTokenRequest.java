package app.common.core.login.wechat.request;

import com.obronix.common.user.we_chat.bean.AccessTokenBean;

/**
 * Exchanges a WeChat sign-in code for the access token.
 */
public class AccessTokenRequest extends WechatJsonRequest<AccessTokenBean> {

    public AccessTokenRequest(int type) {
        super(type);
    }

    @Override
    protected Class<AccessTokenBean> beanClass() {
        return AccessTokenBean.class;
    }
}
