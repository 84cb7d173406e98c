/*
 * Handles three kinds of long connection pushes between register, which adds it as a listener, and
 * unRegister, which removes it. Identity and portrait frame pushes change the cached user from
 * UserManager and save it back. A log upload push starts an upload of the log directory only when
 * its uid matches the signed-in user.
 */
package i.d0.b.c.h.socket

import app.log.Logger
import app.base.AppContext
import app.social.common.base.MessageLogger
import app.msg.LongConnectManager
import app.user.UserManager
import com.melvabex.gs.repository.mvi.SchedulerProvider
import com.google.gson.Gson
import com.quavatro.ingkee.log.upload.manager.IKLogUploadManager
import com.melvabex.gs.repository.data.common.SwitchUid
import org.json.JSONObject

class MainSocket(private val manager : LongConnectManager,
                 private val gson: Gson,
                 private val schedulerProvider: SchedulerProvider)
    : LongConnectManager.OnNewMsgListener {

    companion object {
        //身份更改通知
        const val IDENTITY_CHANGE_TYPE = "socialgame.identity_change"
        //上传日志的主题
        private const val UPLOG_TYPE = "sys.uplog"
        //头像框更新
        private const val PORTRAIT_FRAME_TYPE = "socialgame.portrait_frame.change"
    }

    fun register(){
        manager.addListener(this)
    }

    fun unRegister(){
        manager.removeListener(this)
    }

    /**
     * Logs the upload result text when the upload manager reports one; a null result is dropped.
     */
    object LogUploadCallback : IKLogUploadManager.ResultCallback {
        override fun onResult(argString: String?) {
            if (argString != null) {
                MessageLogger.log(argString)
            }
        }
    }
    override fun onNewMsg(tp: String, bd: JSONObject?) {

        when(tp){

            IDENTITY_CHANGE_TYPE -> {
                // Without a body these defaults stand, so identity 0 and family id 0 are saved.
                var identity = 0
                var fami_id=0L
                var matchGroup=-1
                if (bd != null) {
                    // getInt and getLong throw a JSONException when the key is missing, unlike the
                    // optInt used for match_group.
                    identity = bd.getInt("identity")
                }
                if (bd != null) {
                    fami_id=bd.getLong("family_id")
                }
                if (bd != null) {
                    // An absent key keeps -1, so the stored match group is left as is.
                    matchGroup = bd.optInt("match_group", -1)
                }
                val s = UserManager.getInstance().userInfo
                val profile = s?.profile
                profile?.family_id =fami_id
                s?.profile?.identity=identity
                if(matchGroup!=-1){
                    s?.profile?.match_group=matchGroup
                }

                // Nothing is saved when no user is cached.
                s?.let { UserManager.getInstance().saveUserModel(it, null) }
            }

            UPLOG_TYPE -> {
                // A null body becomes the text null, which Gson parses to null, so the check below
                // skips it.
                val uid = gson.fromJson(bd.toString(), SwitchUid::class.java)

                if (uid != null) {
                    if(uid.uid==UserManager.getInstance().uid){
                        val config = Logger.getConfig()
                        if(config != null){
                            val logParh = config.logPath
                            val filePathList = ArrayList<String>()
                            filePathList.add(logParh)
                            // The uid is passed as a string, and results arrive at
                            // LogUploadCallback.
                            IKLogUploadManager.getInstance().uploadLogsInDirectory(AppContext.getApplication(), config.appKey, "" + UserManager.getInstance().uid, filePathList, LogUploadCallback)
                        }
                    }
                }

            }

            PORTRAIT_FRAME_TYPE -> {


                // optString yields an empty string for a missing key, so a push without a frame,
                // or without a body, clears the stored frame.
                val portraitFrame = bd?.optString("portrait_frame") ?: ""
                val s = UserManager.getInstance().userInfo
                s?.profile?.portrait_frame=portraitFrame

                s?.let { UserManager.getInstance().saveUserModel(it, null) }

            }

        }
    }
}
