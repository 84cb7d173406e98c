/*
 * Fills the shared account fields from a QQ user-info query. fetchAccount asks the Tencent SDK for
 * the profile, using the token held by the given Tencent instance, and qqListener receives the
 * reply. A JSON reply is mapped to nickname, gender and avatar. A null reply, an SDK error or a
 * cancel each report onFailure(-1).
 */
package app.login.account;

import org.json.JSONObject;

import app.base.AppContext;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QqLoginAccount extends AccountBase{

    public Tencent qqAuth;

    public QqLoginAccount(Tencent qqAuth) {
        this.qqAuth = qqAuth;
    }

    @Override
    public void fetchAccount() {
        if(qqAuth == null) {
            return;
        }
        new UserInfo(AppContext.getContext(), qqAuth.getQQToken())
                .getUserInfo(qqListener);
    }

    public IUiListener qqListener = new IUiListener() {

        @Override
        public void onComplete(Object o) {
            if (o == null) {
                onFailure(-1);
                return;
            }
            JSONObject userInfo = (JSONObject) o;
            // Gender codes follow AccountBase: "男" becomes 1 and "女" becomes 0. Anything else,
            // including a missing key (optString then gives ""), stays 3.
            int gender = 3;
            if ("男".equals(userInfo.optString("gender"))) {
                gender = 1;
            } else if ("女".equals(userInfo.optString("gender"))) {
                gender = 0;
            }
            String face = userInfo.optString("figureurl_qq_2");
            String nickname = userInfo.optString("nickname");
            QqLoginAccount.this.nickname = nickname;
            QqLoginAccount.this.gender = gender;
            QqLoginAccount.this.avatarUrl = face;
        }

        @Override
        public void onError(UiError error) {
            onFailure(-1);
        }

        @Override
        public void onCancel() {
            onFailure(-1);
        }
       };
}
