/*
 * Copies an already fetched WeChat profile into the shared account fields synchronously, with no
 * network call.
 */
package app.login.account;

import com.obronix.common.user.we_chat.bean.WxUserInfo;

public class WeChatAccount extends AccountBase {
    public WxUserInfo wxUserInfo;

    public WeChatAccount(WxUserInfo wxUserInfo) {
        this.wxUserInfo = wxUserInfo;
    }

    @Override
    public void fetchAccount() {
        if(wxUserInfo == null) {
            return;
        }

        nickname = wxUserInfo.nickname;
        gender = 3;
        // WeChat sex 1 maps to gender 1 and 2 maps to 0; any other value keeps 3 (unknown).
        if (1 == wxUserInfo.sex) {
            gender = 1;
        } else if (2 == wxUserInfo.sex) {
            gender = 0;
        }
        avatarUrl = wxUserInfo.headimgurl;

        loginType = 0;
        unionId = "";
        token = "";

    }
}
