/*
 * Keeps a heartbeat request going out every ten seconds for as long as the user SDK reports
 * non-null user info. `init` registers this object as a forever observer of `userInfoData` and
 * removes it again, stopping the timer, when the given owner reaches ON_DESTROY. Each user-info
 * change calls IM login and push registration, then starts or stops the interval handler depending
 * on whether the info is null. The handler fires `sendHeartBeat` at once and then reschedules
 * itself, and each send posts the same parameter object and response holder through
 * `RequestHelper`.
 */
package com.melvabex.gscommoncomponent.heartbeat

import android.os.Build
import android.os.Handler
import android.os.Message

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.obronix.common.network.api.BaseModel
import com.obronix.common.network.api.NvwaParamEntity
import com.obronix.common.network.api.NvwaURLBuilder
import com.obronix.common.network.api.RspNvwaDefault
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo

import app.log.Logger
import lib.util.common.net.annotation.RequestAnnotations
import app.im.ImServiceLocator

import app.request.RequestHelper
import app.push.SGPushManager as PushManager
import com.melvabex.gscommoncomponent.user.PelneFenSdk as GSUserSdk

import rx.Subscriber

/**
 * Sends a periodic online heartbeat while a user is logged in.
 */
object GSHeartbeatManager : Observer<PelneFenInfo> {

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this
     * object, so that thread needs a Looper and every heartbeat runs on it.
     */
    private val heartbeatHandler = IntervalHandler(10 * 1000L) {
        sendHeartBeat()
    }

    private val heartbeatParam: GSHeartbeatParam =
        GSHeartbeatParam(Build.MODEL)

    /**
     * One response holder is shared by every heartbeat request rather than created per send.
     */
    private val response = RspNvwaDefault<BaseModel>(BaseModel::class.java)

    
    private fun stopHeartBeat() {
        Logger.e("GSHeartbeatManager", "stop send heartbeat")
        heartbeatHandler.stop()
    }

    private fun startHeartBeat() {
        Logger.e("GSHeartbeatManager", "start send heartbeat")
        heartbeatHandler.start()
    }

    /**
     * observeForever is not tied to owner, which is why the ON_DESTROY observer below must remove
     * it explicitly.
     */
    fun init(owner: LifecycleOwner) {
        val userManager = GSUserSdk.getInstance()
        userManager.userInfoData.observeForever(this)
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    val userManager = GSUserSdk.getInstance()
                    userManager.userInfoData.removeObserver(this@GSHeartbeatManager)
                    stopHeartBeat()
                }
            }
        })
    }


    override fun onChanged(info: PelneFenInfo?) {
        // When info is null, uid falls back to 0 and profile to null; a non-null profile must be a
        // GSProfile or the cast throws.
        ImServiceLocator.getImService().login(info?.uid ?: 0L, info?.profile as GSProfile?)
        PushManager.registerWhenLogin(info?.uid?.toInt() ?: -1)
        // Repeated non-null updates do not stack timers, because start returns early while running
        // is true.
        if (info == null) {
            stopHeartBeat()
        } else {
            startHeartBeat()
        }
    }

    private fun sendHeartBeat() {
        val time = System.currentTimeMillis()
        RequestHelper.sendObject(heartbeatParam, response, 0)
            .subscribe(HeartbeatSubscriber())
        Logger.e("GSHeartbeatManager","send heartbeat time:${System.currentTimeMillis() - time}")
    }

    /**
     * Runs [action] right away once started and then again every [interval] milliseconds.
     */
    class IntervalHandler(var interval: Long, var action: (Message?) -> Unit) :
        Handler() {
        var running: Boolean = false

        /**
         * The running flag keeps a second self-rescheduling chain of message 0 from being started.
         */
        fun start() {
            if (running) {
                return
            }
            sendEmptyMessage(0)
            running = true
        }

        fun stop() {
            removeMessages(0)
            running = false
        }

        /**
         * The next message is queued only after action returns, so sends land at about 0 s, 10 s,
         * 20 s, each gap being the interval plus the action's own time.
         */
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            action.invoke(msg)
            sendEmptyMessageDelayed(0, interval)
        }
    }

    private class HeartbeatSubscriber : Subscriber<RspNvwaDefault<BaseModel>>() {
        override fun onNext(rnd: RspNvwaDefault<BaseModel>?) {
            // Only errorCode 0 counts as success; a null response takes the error branch and logs
            // a null message.
            if (rnd?.errorCode == 0) {
                Logger.e("GSHeartbeatManager", "send heartbeat success")
            } else {
                Logger.e("GSHeartbeatManager", "send heartbeat error:${rnd?.errorMessage}")
            }
        }

        override fun onError(e: Throwable?) {
            Logger.e("GSHeartbeatManager", "send heartbeat error:${e?.message}")
        }

        override fun onCompleted() {

        }
    }


    /**
     * The annotation chooses the URL builder and key used for this request, and unit_type carries
     * the device model.
     */
    @RequestAnnotations.UrlConfig(builder = NvwaURLBuilder::class, urlKey = "USERCENATER_ONLINE_HEART")
    class GSHeartbeatParam(
        var unit_type: String
    ) : NvwaParamEntity()
}
