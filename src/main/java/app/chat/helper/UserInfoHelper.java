/*
 * Supplies fixed user data. getUserInfo builds a profile whose uid is a constant, and it also
 * writes that uid to the private "user" preferences file under the key uid. getUserInfoEntity
 * returns hard-coded values without touching storage. The single instance is created on the first
 * getInstance call.
 */
package app.chat.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.obronix.common.baselibcomponent.model.UserInfoEntity;
import com.obronix.common.user.NvwaUserProfile;
import com.melvabex.gscommoncomponent.user.entity.GSProfile;
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo;

import app.base.core.locator.ServiceLocator;

public class UserInfoHelper {
    public static UserInfoHelper instance;
    /**
     * Resolved when the instance is constructed, so ServiceLocator must already hold a context by
     * then.
     */
    public SharedPreferences prefs = ServiceLocator.getInstance().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);

    public static UserInfoHelper getInstance() {
        if (instance == null) {
            instance = new UserInfoHelper();
        }
        return instance;
    }

    public PelneFenInfo getUserInfo(){
        PelneFenInfo pelneFenInfo = new PelneFenInfo();
        NvwaUserProfile profile = new GSProfile();
        pelneFenInfo.profile = profile;

        pelneFenInfo.uid = initDefaultUid();
        // Each call to initDefaultUid writes the uid again, so this method stores it twice; the
        // nick reads 用户(1300074).
        profile.nick = "用户(" + initDefaultUid() + ")";
        profile.portrait = "https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=3062649025,2826066354&fm=26&gp=0.jpg";

        return pelneFenInfo;
    }

    public UserInfoEntity getUserInfoEntity(){
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        userInfoEntity.uid = 1300002;
        userInfoEntity.nick = "1300006";
        userInfoEntity.portrait = "http://imgsrc.baidu.com/forum/w=580/sign=09b795cc9e2f07085f052a08d925b865/75dffbf2b21193133e1f783365380cd790238d75.jpg";

        return userInfoEntity;
    }

    // 使用固定的 uid，并保存到本地
    private long initDefaultUid() {

        long defaultUid = 1300074;
        saveUid(defaultUid);
        return defaultUid;
    }

    public void saveUid(long uid){
        // commit writes synchronously and blocks the calling thread until the file is written.
        prefs.edit().putLong("uid",uid).commit();
    }
}
