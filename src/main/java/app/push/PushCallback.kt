/*
 * Routes push SDK callbacks: plain text messages are handed to PushRouter.openNotificationLink,
 * and JSON messages go to SGPushMsgHandler for parsing and display.
 */
package app.push

import android.content.Context

import com.infra.push.PushMessageListener

import org.json.JSONObject

class PushCallback : PushMessageListener {
    /**
     * 自定义透传通知
     */
    override fun receiveText(context: Context?, channelType: Int, text: String?) {
        PushRouter.openNotificationLink(context, channelType, text)
    }

    /**
     * 结构化通知
     */
    override fun receiveJson(context: Context?, channelType: Int, json: JSONObject?) {
        SGPushMsgHandler.onReceive(context, channelType, json)
    }
}
