/*
 * Keeps a bounded queue of gift notices and shows them one at a time in a view attached to the
 * current resumed activity. addNotice adds to the queue, dropping the oldest once 20 are waiting,
 * and starts a timer whose runnable calls consumeNotice. consumeNotice hands the head notice to
 * the view only when that view is not already showing, and stops the timer once the queue is
 * empty. A button click on a shown notice opens its scheme. For one game scheme inside a room
 * activity, it waits for the room's force-close signal before opening. release stops the timer and
 * empties the queue.
 */
package app.prilezo.notice.gift

import android.app.Activity
import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.melvabex.gs.repository.data.common.GSCommon
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import com.melvabex.gsvoiceroomcomponent.view.room.GSLantaRenActivity
import com.melvabex.prilezo.notice.gift.SGGiftNoticeView
import com.melvabex.web.R
import app.log.Logger
import app.common.ui.ToastUtils
import app.common.util.RxSchedulersHelper
import app.notice.NoticeManager
import app.voice.api.GSVoiceRepository
import androidx.annotation.MainThread
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.koin.java.KoinJavaComponent.inject
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 类描述：礼物消息队列管理器
 */
object SGGiftNoticeQueueManager {
    private val TAG: String = "SGGiftNoticeQueueManager"

    //缓存消息数量上限，达到上限则剔除第一个数据
    private const val MAX_COUNT = 20

    //记录全局强制关闭房间结果的订阅
    var globalForceCloseRoomResultSubscribe: Disposable? = null

    //存放消息队列
    private val giftNoticeQueue: ConcurrentLinkedQueue<GSCommon.SGGiftNotice> = ConcurrentLinkedQueue()

    private object ConsumeNoticeRunnable : Runnable {
        override fun run() {
            consumeNotice()
        }
    }

    private val consumeNoticeRunnable: Runnable = ConsumeNoticeRunnable

    /**
     * Tracks the queue size for the cap check; it is reset to 0 when consumeNotice finds the queue
     * empty and on release.
     */
    private var noticeCount = 0

    private val mTimer = TimeHandler(consumeNoticeRunnable)

    val mGSVoiceRepository: GSVoiceRepository by inject(clazz = GSVoiceRepository::class.java)

    @MainThread
    fun addNotice(notice: GSCommon.SGGiftNotice) {
        if (noticeCount >= MAX_COUNT) {
            giftNoticeQueue.poll()//剔除一个节点
            noticeCount--
        }
        Logger.debug(TAG, "offer notice " + notice.gift_id)
        giftNoticeQueue.offer(notice)
        noticeCount++
        startTimer()
    }


    private fun consumeNotice() {
        Logger.debug(TAG, "consumeNotice")
        Logger.debug(TAG, "size " + giftNoticeQueue.size)
        // An empty queue stops the timer, so nothing is consumed until the next addNotice starts
        // it again.
        if (giftNoticeQueue.isEmpty()) {
            //队列无消息
            noticeCount = 0
            stopTimer()
            return
        }
        val giftNoticeView: SGGiftNoticeView? = findGiftNoticeView()

        // If no view is found because the activity is not usable, or the view is still showing,
        // the notice stays queued for a later run.
        giftNoticeView?.let {
            if (!it.isShowing()) {
                //无消息，展示消息
                val notice: GSCommon.SGGiftNotice = giftNoticeQueue.poll()
                it.showNotice(notice, ConsumeNoticeListener())
                noticeCount--
            }
        }
    }

    /**
     * 获取礼物消息提示框
     * @return SGGiftNoticeView
     */
    private fun findGiftNoticeView(): SGGiftNoticeView? {
        val curActivity = NoticeManager.instance.currActivity


        // Only a non-finishing AppCompatActivity in the RESUMED state gets a notice view.
        if (!checkActivity(curActivity)) {
            //activity不可用
            Logger.debug(TAG, "activity  unAvailable")

            return null
        }
        val activityName = curActivity!!.javaClass.simpleName
        val window = curActivity.window
        var giftNoticeView: SGGiftNoticeView? = null
        // The view lives inside the gift_decorview_group container. If that container is missing,
        // a view is still created and returned but never attached.
        val groupLayout = window?.decorView?.findViewById<FrameLayout>(R.id.gift_decorview_group)
        if (groupLayout != null) {
            giftNoticeView = groupLayout.findViewById(R.id.gift_notice_view)
        }
        if (giftNoticeView == null) {
            giftNoticeView = SGGiftNoticeView(curActivity)
            giftNoticeView.id = R.id.gift_notice_view
            giftNoticeView.tag = activityName
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            groupLayout?.addView(
                giftNoticeView, params
            )
        }
        return giftNoticeView
    }

    /**启动定时*/
    private fun startTimer() {
        mTimer.start()
    }

    /**结束定时*/
    private fun stopTimer() {
        mTimer.stop()
    }

    @MainThread
    fun release() {
        Logger.debug(TAG, "release")

        // Stops consumption, drops every waiting notice and resets the counter to match the
        // emptied queue.
        stopTimer()
        giftNoticeQueue.clear()
        noticeCount = 0
    }

    /** * 验证activity是否可用 * @param context activity * @return true:AppCompatActivity未finish且处于resumed状态 false:其他情况 */

    private fun checkActivity(context: Activity?): Boolean {
        var flag = false
        // The `is AppCompatActivity` check also makes getLifecycle available below.
        if (context != null && !context.isFinishing && context is AppCompatActivity) {
            val lifecycle: Lifecycle = context.getLifecycle()
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                flag = true
            }
        }
        return flag
    }

    /**展示结果监听*/
     class ConsumeNoticeListener : SGGiftNoticeViewListener {
        override fun onShowComplete(result: Int) {
            Logger.debug(TAG, "onShowComplete result $result")
        }

        override fun onBtnClick(schema: String) {
            try {
                val uri = Uri.parse(schema)
                val schemePath = uri.path
                val gameType = uri.getQueryParameter("g_type")?.toInt()
                val roomId = uri.getQueryParameter("m_roomId")

                // Only path /wolf/game with g_type 2001 gets room handling. For example,
                // "...?g_type=2001&m_roomId=8" opened while in a GSLantaRenActivity whose roomId
                // is 8 shows a toast and returns. A non-numeric g_type throws and is caught below.
                if (schemePath == "/wolf/game" && gameType != null && gameType == 2001) {
                    val activity = NoticeManager.instance.currActivity
                    if (activity != null) {
                        if (activity is GSLantaRenActivity) {
                            if (roomId == activity.roomId) {//相同房间
                                ToastUtils.show("你已经在房间里了")
                                return
                            }
                            globalForceCloseRoomResultSubscribe?.dispose()
                            // Rather than opening the scheme now, it subscribes to the
                            // repository's force-close subject, delivered on the main thread, and
                            // opens the scheme on emission. unMute runs right after subscribing.
                            globalForceCloseRoomResultSubscribe = activity.mGSVoiceRepository
                                .globalForceCloseRoomSubject
                                .compose(RxSchedulersHelper.ioToMain())
                                .subscribe(ConsumeNoticeAcceptor(activity, roomId, schema), NoOpErrorConsumer)
                            activity.unMute()
                        } else {
                            NoticeManager.instance.currActivity?.let {
                                SGSchemeManage.instance.start(it, schema)
                            }
                        }
                    }
                } else {
                    NoticeManager.instance.currActivity?.let {
                        SGSchemeManage.instance.start(it, schema)
                    }
                }
            } catch (throwable: Throwable) {
                // Any failure while parsing or navigating is only logged.
                Logger.error("礼物消息全局跳转异常", throwable.message)

            }
        }
    }

    /**收到结果后跳转并取消订阅*/
    private class ConsumeNoticeAcceptor(
        private val activity: Activity,
        private val roomId: String?,
        private val schema: String
    ) : Consumer<Boolean> {
        /**
         * The emitted Boolean is ignored: any emission opens the scheme on the stored activity,
         * after which the shared subscription is disposed.
         */
        override fun accept(value: Boolean) {
            SGSchemeManage.instance.start(activity, schema)
            globalForceCloseRoomResultSubscribe?.dispose()
        }
    }

    /**
     * Errors from the force-close subject are swallowed, so no navigation happens.
     */
    private object NoOpErrorConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable) {
        }
    }
}
