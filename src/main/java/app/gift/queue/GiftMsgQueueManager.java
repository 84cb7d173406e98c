/*
 * Queues incoming gift messages and plays them one at a time through the SpineAnimPlayer given to
 * the constructor. addGift and removeGift offer messages to two capped queues, and clearQueue
 * takes one of them, entrance effects first, wraps it in a GiftQueueItem and passes it to
 * playAnimation. playAnimation either starts the item or parks it in pendingTasks while
 * playingFlag[0] is set. Only resource type 2 plays: playWithModel finds the unpacked resource on
 * an IO thread and calls play on the main thread. Each end path goes through onAnimationEnd, which
 * schedules playNextRunnable to start the next item.
 */
package app.gift.queue;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.melvabex.gs.repository.command.GiftResDownloadManager;
import com.melvabex.gs.repository.data.gift.GSGift;
import com.melvabex.gsgiftcomponent.commercial.entity.GiftMessage;
import com.melvabex.gsgiftcomponent.commercial.spine.event.SpineGiftLostEvent;

import app.cache.CachePaths;
import app.log.Logger;
import i.u.c.b.b.textutil.TextUtils2;
import app.gift.file.FileUtils;
import app.gift.listener.ProgressListener;
import app.gift.params.SpineAnimRequest;
import app.gift.player.GiftPlayer;
import app.gift.queue2.GiftQueueItem;
import app.repository.command.GsResPaths;
import com.melvabex.gscommoncomponent.user.PelneFenSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jetbrains.annotations.NotNull;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import spine.anim.player.SpineAnimPlayer;

/**
 * 礼物消息队列管理
 * 主要负责入场播放，全屏礼物播放，骨骼动画礼物播放
 */
public class GiftMsgQueueManager implements GiftPlayer, ProgressListener {

    /**
     * Each log line in this class uses the tag "GiftMessage_" followed by this value.
     */
    public static final String TAG = "GSGiftMsgQueueManager";
    //队列数量最大限制
    public static final int MAX_QUEUE_SIZE = 300;
    //骨骼动画礼物播放结束 动画之间的间隔时间
    public int animationDelay = 500;
    /**
     * Bound to the main looper, so playNextRunnable and its delay run on the UI thread;
     * resetQueues drops every callback posted here.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A one-element array, so one object serves both as the lock for the synchronized blocks and
     * as the busy flag; it is true from a successful start until playNextRunnable clears it.
     */
    public final boolean[] playingFlag = {false};
    //是否能播放
    public boolean canPlayFlag = true;
    /**
     * Set to the item being started in playAnimation; the doOnNext step in playWithModel needs it
     * to be non-null before it calls play.
     */
    public GiftQueueItem currentTask = null;
    /**
     * Items waiting while another animation plays; playNextRunnable takes from the head, and the
     * copy of a cancelled item is pushed onto the head.
     */
    public LinkedList<GiftQueueItem> pendingTasks = new LinkedList<>();
    /**
     * Holding list that moveWaitingRunnable appends to the tail of pendingTasks before emptying
     * it.
     */
    public ArrayList<GiftQueueItem> waitingTasks = new ArrayList<>();
    //礼物缓存路径
    public String cachePath = "";
    public SpineAnimPlayer spineListener;
    /**
     * Written into each item's endTime the first time playAnimation sees the item; an item already
     * carrying a different nonzero stamp is rejected.
     */
    public long taskId = System.currentTimeMillis();
    //全屏礼物队列
    public ConcurrentLinkedQueue<GiftMessage> pendingGiftQueue = new ConcurrentLinkedQueue<>();
    //入场动画
    public ConcurrentLinkedQueue<GiftMessage> pendingEffectQueue = new ConcurrentLinkedQueue<>();
    //礼物队列大小
    public int pendingGiftCount = 0;
    //入场动画队列大小
    public int pendingEffectCount = 0;


    /**
     * Creates the cache directory at once and registers this object as the player's listener, so
     * onProgress receives completion; spineListener must be non-null here.
     */
    public GiftMsgQueueManager(SpineAnimPlayer spineListener) {
        this.spineListener = spineListener;
        ensureCacheDir();
        this.spineListener.setSpineGiftListener(this);
    }


    /**
     * 播放下一个任务
     */
    public Runnable playNextRunnable = () -> {
        // Uses the same lock as playAnimation, so clearing the flag and starting the next item
        // cannot interleave with another start.
        synchronized (playingFlag) {
            playingFlag[0] = false;
            canPlayFlag = true;
            // poll returns null on an empty list, which ends the chain until a new item arrives
            // through playAnimation.
            GiftQueueItem item = pendingTasks.poll();
            if (item != null) {
                playAnimation(item);
            }
        }
    };

    public Runnable moveWaitingRunnable = () -> {
        if (waitingTasks == null || waitingTasks.size() == 0) {
            return;
        }
        // Null entries are dropped, and the order is kept by appending each item to the tail.
        for (GiftQueueItem item : waitingTasks) {
            if (null != item) {
                pendingTasks.addLast(item);
            }
        }
        waitingTasks.clear();
    };

    private boolean ensureCacheDir() {
        File file = new File(getCachePath());
        // True when the directory already exists or mkdirs creates it; false when the path is an
        // existing file or creation fails.
        return ((file.exists() && file.isDirectory())) ? true : file.mkdirs();
    }

    /**
     * Stops the playback chain: removing all handler callbacks cancels any scheduled
     * playNextRunnable, and clearing the flag lets the next playAnimation start at once. The
     * entrance-effect queue and pendingEffectCount are left as they are.
     */
    private void resetQueues() {
        playingFlag[0] = false;
        waitingTasks.clear();
        handler.removeCallbacksAndMessages(null);
        pendingTasks.clear();
        pendingGiftQueue.clear();
        pendingGiftCount = 0;
    }

    private void handleAnimationEnd() {
        onAnimationEnd();
    }

    private String getCachePath() {
        // The path is resolved once from CachePaths and then reused.
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = CachePaths.getImageFile().getAbsolutePath();
        }
        return cachePath;
    }

    /**
     * 动画结束回调
     */
    public void onAnimationEnd() {
        Logger.e("GiftMessage" + "_" + TAG, "onAnimationEnd", new Object[0]);
        // canPlayFlag turns true at once, but playingFlag stays set until the delayed runnable
        // runs, so isPlaying still reports true during the gap.
        canPlayFlag = true;
        //每个动画之间播放间隔时间为500ms
        handler.postDelayed(playNextRunnable, animationDelay);
    }

    @Override
    public boolean isEmpty() {
        // Only the two message queues are checked, not pendingTasks, so items already converted
        // for playback do not count.
        if (pendingEffectQueue != null && !pendingEffectQueue.isEmpty()) {
            return false;
        }
        if (pendingGiftQueue != null && !pendingGiftQueue.isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean startPlayback() {
        // Returns canPlayFlag; this call starts no playback.
        return canPlayFlag;
    }

    @Override
    public boolean isPlaying() {
        return playingFlag[0];
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        release();
    }

    @Override
    public void onPause() {
        // Pausing discards queued gifts and any scheduled next play; release does the same and
        // also drops the player.
        resetQueues();
    }

    @Override
    public void release() {
        resetQueues();
        // After this, the doOnNext step in playWithModel returns without playing, because it
        // checks spineListener for null.
        spineListener = null;
    }

    /**
     * 添加到入场动画队列
     */
    @Override
    public void removeGift(GiftMessage msg) {
        // The count is checked before the increment, so offers are accepted until 301 entries are
        // queued: a count of 300 passes and becomes 301.
        if (pendingEffectCount > MAX_QUEUE_SIZE) {
            return;
        }
        pendingEffectQueue.offer(msg);
        pendingEffectCount++;
    }

    /**
     * 取出下一条消息播放，入场动画优先
     */
    @Override
    public void clearQueue() {
        // Entrance effects drain first, and a full-screen gift is taken only when no effect is
        // queued; both kinds then take the same playFullScreenGift path.
        if (pendingEffectQueue != null && !pendingEffectQueue.isEmpty()) {
            GiftMessage msg = pendingEffectQueue.poll();
            // poll can still return null if another thread emptied the queue after the isEmpty
            // check.
            if (null == msg) {
                return;
            }
            pendingEffectCount--;
            Logger.e("GiftMessage" + "_" + TAG, "consumeMsg_playFullScreenGift_enterEffect", new Object[0]);
            playFullScreenGift(msg);
        } else if (pendingGiftQueue != null && !pendingGiftQueue.isEmpty()) {
            GiftMessage msg = pendingGiftQueue.poll();
            if (null == msg) {
                return;
            }
            pendingGiftCount--;
            Logger.e("GiftMessage" + "_" + TAG, "consumeMsg_playFullScreenGift_FullScreenGift", new Object[0]);
            playFullScreenGift(msg);
        }
    }

    /**
     * 清空全屏礼物队列
     */
    @Override
    public void skipCurrent() {
        // Drops every queued full-screen gift but leaves the entrance-effect queue and any
        // animation in progress.
        pendingGiftQueue.clear();
        pendingGiftCount = 0;
    }

    /**
     * 添加礼物到消息队列
     */
    @Override
    public void addGift(GiftMessage msg) {
        // 超最大限制
        if (pendingGiftCount > MAX_QUEUE_SIZE) {
            return;
        }
        pendingGiftQueue.offer(msg);
        pendingGiftCount++;
    }

    /**
     * 播放骨骼动画礼物
     */
    public void playAnimation(GiftQueueItem item) {
        // A null item also ends the recursion below once pendingTasks is empty.
        if (item == null) {
            return;
        }

        Logger.e("GiftMessage" + "_" + TAG, "playAnimation", new Object[0]);
        synchronized (playingFlag) {
            // endTime works as an owner stamp: 0 means unclaimed and taskId means claimed here;
            // any other value is logged and skipped.
            if (item.endTime != 0 && item.endTime != taskId) {
                Logger.e("GiftMessage" + "_" + TAG, "playAnimation taskID is Illegal", new Object[0]);
                return;
            }
            item.endTime = taskId;

            // When idle, the item becomes currentTask and playingFlag records whether it started;
            // otherwise it is appended to pendingTasks for playNextRunnable.
            if (!playingFlag[0]) {
                currentTask = item;
                playingFlag[0] = tryPlayAnimation(item);
                if (!playingFlag[0]) {
                    // A failed start, meaning any type other than 2, recurses to the next pending
                    // item until one starts or the list is empty; the lock is reentrant, so the
                    // nested call does not block.
                    playAnimation(pendingTasks.poll());
                    return;
                }
                //是否有被打断
                if (playingFlag[0] && currentTask.cancelled) {
                    GiftQueueItem cancelItem = new GiftQueueItem();
                    cancelItem.endTime = item.endTime;
                    cancelItem.loader = item.loader;
                    cancelItem.fallbackLoader = item.fallbackLoader;
                    cancelItem.giftRes = item.giftRes;
                    pendingTasks.offerFirst(cancelItem);
                }
            } else {
                Logger.e("GiftMessage" + "_" + TAG, "playAnimation mAnimationPlayingFlag is true ", new Object[0]);
                pendingTasks.offer(item);
            }
        }
    }

    /**
     * 播放全屏礼物
     */
    private void playFullScreenGift(GiftMessage msg) {
        // Maps message fields onto the item: the gift model to giftRes, getFrom to loader, getTo
        // to fallbackLoader, and the current user's uid to startTime.
        Logger.e("GiftMessage" + "_" + TAG, "playFullScreenGift  giftName = " + msg.getGiftModel().getName(), new Object[0]);
        GiftQueueItem item = new GiftQueueItem();
        item.giftRes = msg.getGiftModel();
        item.loader = msg.getFrom();
        item.fallbackLoader = msg.getTo();
        item.startTime = PelneFenSdk.getInstance().getUid();
        playAnimation(item);
    }


    /**
     * 逐步播放骨骼动画礼物， 从下载到播放
     */
    private void playWithModel(final GiftQueueItem queueItem) {
        Logger.e("GiftMessage" + "_" + TAG, "playWithModel", new Object[0]);
        // map runs on an IO thread and doOnNext on the main thread. Each failure branch in map
        // calls onAnimationEnd itself and returns null, so doOnNext skips play without ending the
        // turn twice.
        Observable
                .just(queueItem)
                .map(new Func1<GiftQueueItem, SpineAnimRequest>() {
                    @Override
                    public SpineAnimRequest call(GiftQueueItem item) {
                        GSGift.GiftResModel giftResourceModel = item.giftRes;
                        if (giftResourceModel == null) {
                            Logger.e("GiftMessage" + "_" + TAG, "playWithModel  giftResourceModel = null", new Object[0]);
                            onAnimationEnd();
                            return null;
                        }
                        String packageUrl = GsResPaths.getResPathById(String.valueOf(giftResourceModel.getId()));
                        // A missing or empty resource folder starts a download and posts
                        // SpineGiftLostEvent, then ends this turn; this item is not requeued.
                        if (!FileUtils.isNonEmptyDirectory(packageUrl)) {
                            Logger.e("GiftMessage" + "_" + TAG, "playWithModel File not Exists", new Object[0]);
                            downloadSpineRes(item.giftRes);
                            //丢失礼物回调
                            EventBus.getDefault().post(new SpineGiftLostEvent(item.giftRes));
                            onAnimationEnd();
                            return null;
                        }
                        File imageFile = new File(packageUrl);
                        File listFiles[] = imageFile.listFiles();
                        // The first entry of the folder listing, not the folder itself, becomes
                        // the path given to SpineAnimRequest.
                        File file = listFiles[0];
                        String resPath = file.getAbsolutePath();
                        Logger.e("GiftMessage" + "_" + TAG, "playWithModel resPath " + resPath, new Object[0]);
                        SpineAnimRequest request = new SpineAnimRequest(resPath, item);
                        return request;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<SpineAnimRequest>() {
                    @Override
                    public void call(SpineAnimRequest spineAnimRequest) {//playSpine动画
                        if (spineAnimRequest == null || spineListener == null) {
                            return;
                        }
                        Logger.e("GiftMessage" + "_" + TAG, "playWithModel GiftZipPath = " + spineAnimRequest.getFilePath(), new Object[0]);
                        // Playback needs a current task and a non-empty path; otherwise the turn
                        // ends so the queue keeps moving.
                        if (currentTask != null && !TextUtils2.isEmpty(spineAnimRequest.getFilePath())) {
                            Logger.e("GiftMessage" + "_" + TAG, "playWithModel start play spine = " + spineAnimRequest.getFilePath(), new Object[0]);
                            spineListener.play(spineAnimRequest);
                        } else {
                            onAnimationEnd();
                        }
                    }
                })
                .onErrorReturn(new Func1<Throwable, SpineAnimRequest>() {
                    @Override
                    public SpineAnimRequest call(Throwable throwable) {
                        // Any exception from map or doOnNext turns into a null item after
                        // onAnimationEnd, so the DefaultSubscriber sees no error and the queue
                        // moves on.
                        Logger.e("GiftMessage" + "_" + TAG, "playWithModel onErrorReturn", new Object[0]);
                        onAnimationEnd();
                        return null;
                    }
                })
                .subscribe(new DefaultSubscriber(GiftMsgQueueManager.class.getSimpleName() + "playSpineGift()"));
    }


    /**
     * 是否可以播放
     */
    private boolean tryPlayAnimation(GiftQueueItem item) {
        Logger.e("GiftMessage" + "_" + TAG, "playAnimation_play", new Object[0]);
        int type = item.giftRes.getType();
        if (currentTask == null) {
            return false;
        }

        ensureCacheDir();

        // Only resource type 2 is played. True means playback was started asynchronously, not that
        // it will succeed; false makes playAnimation go on to the next pending item.
        if (type == 2) {
            playWithModel(item);
            return true;
        } else {
            return false;
        }

    }

    private void downloadSpineRes(GSGift.GiftResModel resModel) {
        Logger.e("GiftMessage" + "_" + TAG, "downloadSpineGiftRes start", new Object[0]);

        // A download into the current resource path that nothing waits on; both callbacks only
        // log, so finishing it does not replay the gift that triggered it.
        GiftResDownloadManager.downloadRes(new GiftResDownloadManager.DownloadResParam(
                        String.valueOf(resModel.getId()),
                        resModel.getRes_url(),
                        GsResPaths.getCurrentResPath(),
                        resModel.getName(),
                        resModel.getRes_md5(),
                        resModel.getCompress()),
                new GiftResDownloadManager.DownloadListener() {
                    @Override
                    public void onSuccess(@NotNull File file) {
                        Logger.e("GiftMessage" + "_" + TAG, "downloadSpineGiftRes success " + file.getAbsolutePath(), new Object[0]);
                    }

                    @Override
                    public void onError(@NotNull Throwable throwable) {
                        Logger.e("GiftMessage" + "_" + TAG, "downloadSpineGiftRes error " + throwable.getMessage(), new Object[0]);
                    }


                });

    }

    /**
     * 丢弃全屏礼物队列里该发送者的礼物，队列为空时计数归零
     */
    @Override
    public void seekTo(long startTime) {
        // A ConcurrentLinkedQueue allows removal while iterating, so every message whose getFrom
        // uid equals startTime is removed and counted down. When the queue is already empty, the
        // count is reset to 0 to bring it back in line.
        if (pendingGiftQueue != null && !pendingGiftQueue.isEmpty()) {
            for (GiftMessage msg : pendingGiftQueue) {
                if (msg.getFrom() != null && msg.getFrom().getUid() != null && msg.getFrom().getUid().longValue() == startTime) {
                    pendingGiftQueue.remove(msg);
                    pendingGiftCount--;
                }
            }
        } else {
            pendingGiftCount = 0;
        }
    }

    /**
     * 骨骼动画事件回调
     */
    @Override
    public void onProgress(int result) {
        // The result code is only logged; every completion from the player ends the turn the same
        // way.
        Logger.e("GiftMessage" + "_" + TAG, "onSpinePlayComplete result " + result, new Object[0]);
        onAnimationEnd();
    }
}
