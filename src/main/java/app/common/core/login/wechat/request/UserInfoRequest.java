package app.common.core.login.wechat.request;

import com.obronix.common.user.we_chat.bean.WxUserInfo;

/**
 * Reads the WeChat user's info with the access token.
 */
public class UserInfoRequest extends WechatJsonRequest<WxUserInfo> {

    public UserInfoRequest(int type) {
        super(type);
    }

    @Override
    protected Class<WxUserInfo> beanClass() {
        return WxUserInfo.class;
    }
}
