/*
 * Connects a GiftPlayer to an Android lifecycle and decides how each incoming commercial gift is
 * shown. onStateChanged records each lifecycle event and forwards create, resume, pause and
 * destroy to the player. onReceiveGift accepts gifts only while resumed and only of type 2. On
 * devices reporting more than 3 GB of memory, such a gift goes into the player queue and starts a
 * 300 ms poll; otherwise it is posted on EventBus as a NormalGiftEvent. Each poll runs
 * checkRunnable on the main thread; once the queue is empty, a delayed stop ends the poll after
 * 180 s.
 */
package com.melvabex.gsgiftcomponent.commercial;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.melvabex.gsgiftcomponent.commercial.entity.GiftMessage;
import com.melvabex.gsgiftcomponent.commercial.event.NormalGiftEvent;

import app.common.util.MemoryInfoUtils;
import app.gift.player.GiftPlayer;
import app.log.Logger;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 商业礼物队列管理
 */
public class CommercialQueueManager implements LifecycleEventObserver {

    private static final String TAG = "CommercialQueueManager";

    /**
     * Receives every lifecycle call and every queued full-screen gift; most paths check it for
     * null before use.
     */
    private GiftPlayer queue;
    /**
     * Non-null only while polling; startCheckTask creates it only when null and stopTimer cancels
     * and clears it, so at most one timer runs per manager.
     */
    private Timer checkTimer;

    /**
     * Last event seen by onStateChanged; gifts are accepted only while this equals ON_RESUME, so
     * gifts arriving before the first resume or after a pause are dropped.
     */
    private Lifecycle.Event mLifecycleEvent;
    /**
     * Idle time before polling stops: 180 * 1000 = 180000 ms.
     */
    private static final int RETRY_DELAY = 180 * 1000; //3分钟

    /**
     * Shared main-looper handler, so timer-thread ticks and delayed stops both run on the main
     * thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Used both as the first delay and as the repeat period of the poll, in milliseconds.
     */
    private static final int TIMER_PERIOD5 = 300;

    public CommercialQueueManager(GiftPlayer queue) {
        this.queue = queue;

    }

    private void onCreateQueue() {
        queue.onCreate();
    }

    private void onResumeQueue() {
        queue.onResume();
        startCheckTaskIfNeeded();
    }


    /**
     * Stopping the poll on pause leaves queued gifts in place; startCheckTaskIfNeeded restarts the
     * poll on the next resume if any remain.
     */
    private void onPauseQueue() {
        queue.onPause();
        stopCheckTask();

    }


    /**
     * Cancels the timer and also drops any pending delayed stop, so a stale stop cannot fire later
     * against a newer timer.
     */
    private void stopCheckTask() {
        stopTimer();
        MAIN_HANDLER.removeCallbacks(stopTimerRunnable);

    }

    /**
     * The pending stop is removed even when a timer already exists, so a new gift keeps a running
     * poll alive past its scheduled shutdown.
     */
    private void startCheckTask() {
        MAIN_HANDLER.removeCallbacks(stopTimerRunnable);
        if (checkTimer == null) {
            checkTimer = new Timer();
            checkTimer.schedule(new PollTask(), TIMER_PERIOD5, TIMER_PERIOD5);
        }
    }

    /**
     * Only starts polling when the queue holds something, so an empty queue never keeps a timer
     * alive.
     */
    private void startCheckTaskIfNeeded() {
        if (hasPendingGifts()) {
            startCheckTask();
        }
    }

    private void postNormalGiftEvent(GiftMessage msg) {
        EventBus.getDefault().post(new NormalGiftEvent(msg.getGiftModel()));
    }


    private void stopTimer() {
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
    }

    private boolean hasPendingGifts() {
        return queue != null && !queue.isEmpty();
    }

    /**
     * Runs on the Timer's own thread and only hands checkRunnable to the main handler, so the
     * player is touched only on the main thread.
     */
    private class PollTask extends TimerTask {
        @Override
        public void run() {
            MAIN_HANDLER.post(checkRunnable);
        }
    }


    @Override
    public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner,
                               @NonNull Lifecycle.Event event) {
        // Events other than the four handled below, such as ON_START and ON_STOP, are only
        // recorded.
        mLifecycleEvent = event;
        switch (event) {
            case ON_CREATE:
                onCreateQueue();
                break;
            case ON_RESUME:
                onResumeQueue();
                break;
            case ON_PAUSE:
                onPauseQueue();
                break;
            case ON_DESTROY:
                destroy();
                break;
        }
    }


    /**
     * Drops the gift unless the last lifecycle event was ON_RESUME.
     */
    public void onReceiveGift(GiftMessage msg) {
        if (mLifecycleEvent == null || mLifecycleEvent != Lifecycle.Event.ON_RESUME) {
            Logger.e("GiftMessage_CommercialQueueManager", "onReceiveGift mLifecycleEvent Illegal");
            return;
        }

        // A missing model or a model id of 0 is rejected before the type is read.
        if (msg.getGiftModel() == null || msg.getGiftModel().getId() == 0) {
            Logger.e("GiftMessage_CommercialQueueManager", "onReceiveGift param Illegal");
            return;
        }

        Logger.e("GiftMessage_CommercialQueueManager", "onReceiveGift resModel id= " + msg.getGiftModel().getId() + " type = " + msg.getGiftModel().getType());


        // Only type 2 is handled; any other type is logged above and then ignored. For type 2,
        // isHighLoad true queues the gift, false posts a NormalGiftEvent.
        if (msg.getGiftModel().getType() == 2) {
            if (isHighLoad()) {
                addFullScreenGift(msg);
            }else {
                postNormalGiftEvent(msg);
            }

        }
        return;
    }

    /**
     * Does nothing when queue is null; otherwise it enqueues the gift and starts polling, which is
     * a no-op if a timer already runs.
     */
    private void addFullScreenGift(GiftMessage msg) {
        if (queue != null) {
            queue.addGift(msg);
            Logger.e("GiftMessage_CommercialQueueManager", "addFullScreenGiftMsg Done");
            startCheckTaskIfNeeded();
        }

    }

    /**
     * Runs once per 300 ms tick. startPlayback is evaluated only when isPlaying is true. While
     * nothing plays and gifts remain, clearQueue is called instead.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if (queue != null && queue.isPlaying() && queue.startPlayback()) {
                Logger.e("GiftMessage_CommercialQueueManager", "checkTask FullScreenGiftPlaying = " + queue.isPlaying() + "  ;FullScreenGiftCleanScreen = " + queue.startPlayback());
                return;
            } else if (queue != null && !queue.isEmpty() && !queue.isPlaying()) {
                Logger.e("GiftMessage_CommercialQueueManager", "checkTask   consumeMsg ");
                queue.clearQueue();
            }
            // Each tick that finds the queue empty posts another delayed stop, so polling ends
            // about 180 s after the first empty tick unless startCheckTask removes the pending
            // stops.
            if (!hasPendingGifts()) {
                MAIN_HANDLER.postDelayed(stopTimerRunnable, RETRY_DELAY);
            }
        }
    };

    /**
     * Only cancels the timer; the pending-callback removal done in stopCheckTask is not needed
     * here because this runnable is the callback that fired.
     */
    private Runnable stopTimerRunnable = new Runnable() {
        @Override
        public void run() {
            stopTimer();
        }
    };


    // 销毁时候 ，释放相应资源
    public void destroy() {
        // Also reached from ON_DESTROY. The player is destroyed before the timer and any pending
        // delayed stop are cleared.
        queue.onDestroy();
        stopCheckTask();
    }

    /**
     * Compares total memory in GB against 3. For example, 4 takes the queue path, while 3 posts a
     * NormalGiftEvent instead.
     */
    private boolean isHighLoad(){
        return MemoryInfoUtils.Companion.getTotalMemoryGb()>3;
    }

}
