package app.push

import android.app.Application
import android.util.Log

import com.infra.push.PushManager

object SGPushManager {
    const val TAG = "sg_push"

    /**
     * -1 means no uid registered yet.
     */
    private var mUid = -1
    /**
     * 推送sdk 初始化
     */
    fun initPush(application: Application) {
        Log.d(TAG, "initPush")
        PushManager.getInstance().init(application, PushConfig())
        PushManager.getInstance().setMessageListener(PushCallback())
    }

    /**
     * 退出时解除注册关系
     * @param uid 要解除注册关系的 uid
     */

    fun unRegisterWhenLogout(uid: Int) {
        Log.d(TAG, "unRegisterWhenLogout_uid:$uid")
        PushManager.getInstance().unregister(uid)
        mUid = -1
    }

    /**
     * 登录成功后注册
     * @param uid 要注册的 uid
     */
    fun registerWhenLogin(uid: Int) {
        // Repeat calls with the same uid are skipped; unRegisterWhenLogout resets mUid.
        if (mUid == uid) return

        Log.d(TAG, "registerWhenLogin_uid:$uid")
        PushManager.getInstance().register(uid)
        mUid = uid
    }
}
