/*
 * Builds the filter picker, a horizontal list of filters with a strength seek bar, and keeps the
 * chosen filter and its strength in a StyleConfig. At construction it starts loadFilters: a
 * background task asks the listener for a resource folder, parseResourceFolder turns
 * Res/config.json into BeautyItems, and applyResourceFolder posts the list to the main thread,
 * restores the saved selection and pushes its strength to the video manager. A failed or empty
 * load retries after 3000 ms on the main-thread handler until a list arrives, or until the tab is
 * released or inactive. Item clicks and slider moves write selectedName, bundleName and valueMap,
 * persist them through onReset, and send tracking events once listReady is set.
 */
package torviNor.beauty.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import torviNor.beauty.track.TrackBeautyClick;
import torviNor.widget.SafeLinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.quavatro.meelivevideo.R;
import com.quavatro.meelivevideo.VideoManager;

import app.beauty.ConfigStore;
import app.beauty.callback.BeautyEventListener;
import app.beauty.callback.BeautyListener;
import app.beauty.model.BeautyConfigBase;
import app.beauty.model.BeautyItem;
import app.beauty.model.BeautyListData;
import app.beauty.model.StyleConfig;
import app.beauty.popup.BeautyItemAdapter;
import app.beauty.popup.BeautyPopupWindow;

import ik.util.GsonUtil;
import base.func.ActionCallback;
import app.im.util.CollectionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 滤镜tab
 */
public class FilterTab extends BaseTab implements SeekBar.OnSeekBarChangeListener, BeautyItemAdapter.ValueResolver {

    public ViewGroup filterRoot;
    public View progressView;
    public SeekBar seekBar;
    public SeekBar indicatorSeekBar;
    public RecyclerView recyclerView;
    public ViewGroup loadContainer;
    /**
     * An anonymous subclass that handles item clicks, and that also asks this tab for saved
     * strengths through the ValueResolver passed to it.
     */
    public BeautyItemAdapter filterAdapter;
    /**
     * Guards loadFilters against overlapping loads. It is cleared on the main thread when a list
     * is applied, just before a retry runs, or when the tab is hidden.
     */
    public boolean loading2 = false;
    /**
     * Bound to the main looper. Retries, list application and the new-badge callback are all
     * posted here, so onHide can drop every pending one with a single removeCallbacksAndMessages.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only after the first list has been applied on the main thread, so onItemClick and
     * onStopTrackingTouch send no tracking events before the list exists.
     */
    public boolean listReady = false;  // 数据是否准备好
    public boolean trackEnabled = true;
    /**
     * Receives true when at least one loaded item still shows a new badge, and false otherwise.
     */
    public ActionCallback<Boolean> loadCallback;

    public FilterTab(Context context, BeautyPopupWindow window,
                     ConfigStore beautyManager, VideoManager videoManager,
                     ActionCallback<Boolean> findNew) {
        super(context, window, beautyManager, videoManager, 0, "滤镜");
        this.loadCallback = findNew;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.mv_lib_layout_beauty_window_filter, this, true);
        filterRoot = this.findViewById(R.id.bw_filter_root);
        progressView = filterRoot.findViewById(R.id.fl_progress);
        seekBar = filterRoot.findViewById(R.id.bw_filter_seekbar);
        indicatorSeekBar = filterRoot.findViewById(R.id.bw_filter_seekbar_indicator);
        recyclerView = filterRoot.findViewById(R.id.bw_filter_recycler_view);
        loadContainer = filterRoot.findViewById(R.id.bw_filter_load_container);

        // Strength runs from 0 to 100, and setVideoParams scales it to 0.0–1.0.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);

        indicatorSeekBar.setMax(100);
        // Display only: it marks the selected item's default strength and never takes touches.
        indicatorSeekBar.setEnabled(false);
        progressView.setVisibility(View.GONE);

        // 0: 横向列表
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(context, 0, false);
        recyclerView.setLayoutManager(layoutManager);
        filterAdapter = new BeautyItemAdapter(context, this, "原图") {
            // Starts at -1 so the first click always proceeds; a click on the same index returns
            // at once, with no tracking and no save.
            public int lastIndex = -1;

            @Override
            public void onItemClick(BeautyItem beautyItem, int idx, boolean isFirst) {
                if (lastIndex == idx) {
                    return;
                }
                StyleConfig config = getConfig();
                selectItem(idx);
                // The first item turns the filter off: strength 0, slider hidden, and 0 sent to
                // the video manager.
                if (isFirst) {
                    config.selectedName = beautyItem.name;
                    seekBar.setProgress(0);
                    progressView.setVisibility(View.GONE);
                    setVideoParams(0);
                } else {
                    // For any other item, its bundle is loaded and the slider is shown. Example:
                    // default 70 and saved 40 give a seek bar at 40, the indicator at 70 and 0.4
                    // sent to video.
                    videoManager.loadResourcePath(3, beautyItem.bundleName);
                    progressView.setVisibility(View.VISIBLE);
                    config.selectedName = beautyItem.name;
                    config.bundleName = beautyItem.bundleName;
                    // If the value changes, setProgress also fires onProgressChanged, which stores
                    // the value under the selectedName just set.
                    seekBar.setProgress(resolve(beautyItem.name, beautyItem.defaultValue));
                    setIndicatorLocation(beautyItem.defaultValue);
                    setVideoParams(resolve(beautyItem.name, beautyItem.defaultValue));
                }

                lastIndex = idx;
                if (trackEnabled && listReady) {
                    // Tracks the progress after the update above, so the event carries the
                    // strength that is now applied.
                    trackFilterClick(config.selectedName, seekBar.getProgress());
                }
                // Persists the new selection at once, whether or not it is tracked.
                onReset();
                List<BeautyItem> items = this.getItems();
                if (FilterTab.this.loadCallback == null || CollectionUtils.isEmpty(items)) {
                    return;
                }
                Context ctx = FilterTab.this.getContext();
                boolean findNew = false;
                // Stops at the first item that still shows a new badge, so the caller can hide the
                // tab badge once none are left.
                for (BeautyItem item : items) {
                    if (item.shouldShowNewBadge(ctx)) {
                        findNew = item.shouldShowNewBadge(ctx);
                        break;
                    }
                }
                FilterTab.this.loadCallback.call(findNew);
            }
        };
        recyclerView.setAdapter(filterAdapter);
        // onChanged fires on full data-set changes such as startLoading's notifyDataSetChanged,
        // and removes the loading view once items exist.
        filterAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                hideLoadingView();
            }
        });
        loadFilters();
    }

    // 异步获取滤镜资源目录, 获取成功之后回到applyResourceFolder
    private void loadFilters() {
        // Only one load runs at a time. The request goes out from the background pool. Only text
        // event code 0 carries the folder path; other codes and onActionEvent count as a failed
        // load and retry.
        if (loading2) {
            return;
        }
        loading2 = true;
        // The listener is asked off the main thread, and its text event may arrive on any thread,
        // so applyResourceFolder posts all view work to the handler.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            BeautyListener listener = callbacks.getListener();
            if (listener != null) {
                listener.onEvent(0, new BeautyEventListener() {

                    @Override
                    public void onTextEvent(int code, String folderPath) {
                        if (code == 0) {
                            applyResourceFolder(folderPath);
                        } else {
                            onActionEvent(code, 0, folderPath);
                        }
                    }

                    @Override
                    public void onActionEvent(int code, int op, String value) {
                        Log.e("startSend", " bridge onError");
                        // A failed request retries after 3000 ms, as a missing folder does.
                        retryLoadFilters();
                    }
                });
            } else {
                // 如果接口没实现, 延时3秒在捋一遍.
                retryLoadFilters();
            }
        });
    }

    /**
     * loading2 is cleared when the delayed task runs even if it then stops, so a later
     * startLoading can begin a new load.
     */
    private void retryLoadFilters() {
        handler.postDelayed(() -> {
            loading2 = false;
            if (isReleased() || !isActive()) {
                return;
            }
            loadFilters();
        }, 3000);
    }

    /**
     * Parses the folder on the calling thread, which can be a background thread, and touches views
     * only inside the posted task.
     */
    private void applyResourceFolder(String resourceFolder) {
        BeautyListData resources = parseResourceFolder(resourceFolder);
        // A missing folder, a missing Res entry or an empty config all lead here and schedule
        // another attempt.
        if (resources == null || resources.items == null || resources.items.isEmpty()) {
            if (!isReleased()) {  // 如果获取失败, 延时3秒在捋一遍.
                retryLoadFilters();
            }
            return;
        }
        handler.post(() -> {
            // Cleared on the main thread before the release check, so a load that finishes after
            // release still leaves the guard open.
            loading2 = false;
            if (isReleased()) {
                return;
            }
            if (filterAdapter != null) {
                filterAdapter.setItems(resources.items);
                hideLoadingView();
                int itemCount = filterAdapter.getItemCount();
                StyleConfig config = getConfig();
                // Chooses the item to select. When there is no saved name, or the saved name is
                // "原图", the "原图" item is selected at strength 0 with the slider hidden. Otherwise
                // the item whose name equals selectedName is selected and its saved or default
                // strength is applied. If no name matches, nothing is selected.
                for (int i = 0; i < itemCount; i++) {
                    BeautyItem beautyItem = filterAdapter.getItem(i);
                    if ((TextUtils.isEmpty(config.selectedName) || "原图".equals(config.selectedName)) && "原图".equals(beautyItem.name)) {
                        videoManager.loadResourcePath(3, beautyItem.bundleName);
                        filterAdapter.selectItem(i);
                        recyclerView.scrollToPosition(i);
                        progressView.setVisibility(View.GONE);
                        setVideoParams(0);
                    } else if (beautyItem.name.equals(config.selectedName)) {
                        videoManager.loadResourcePath(3, beautyItem.bundleName);
                        Log.e("ljc", " info.defaultValue===!!!" + beautyItem.defaultValue);
                        setIndicatorLocation(beautyItem.defaultValue);
                        progressView.setVisibility(View.VISIBLE);
                        filterAdapter.selectItem(i);
                        recyclerView.scrollToPosition(i);
                        seekBar.setProgress(resolve(beautyItem.name, beautyItem.defaultValue));
                        setVideoParams(resolve(beautyItem.name, beautyItem.defaultValue));
                    }
                }
            }
            listReady = true;
        });

        // The badge check runs on the current thread over the parsed items. The 10 ms delay places
        // the callback after the list post queued above.
        if (this.loadCallback != null) {
            Context context = this.getContext();
            boolean findNew = false;
            for (BeautyItem item: resources.items) {
                if (item.shouldShowNewBadge(context)) {
                    findNew = item.shouldShowNewBadge(context);
                    break;
                }
            }
            boolean finalFindNew = findNew;
            handler.postDelayed(() -> loadCallback.call(finalFindNew), 10); // 延迟显示new角标
        }
    }

    // 改变loading状态, 子线程获取数据在主线程移除loading
    private void hideLoadingView() {
        // Returns while the container is already gone or the adapter is empty, so the loading view
        // stays until items exist.
        if (loadContainer == null || filterAdapter == null) {
            return;
        }
        int itemCount = filterAdapter.getItemCount();
        if (itemCount <= 0) {
            return;
        }
        // It can be called from both the observer and applyResourceFolder. The posted task checks
        // loadContainer again, so a second call finds it null and does nothing.
        filterRoot.post(() -> {
            ViewGroup container = loadContainer;
            if (container == null) {
                return;
            }
            View loading = container.findViewById(R.id.bw_filter_loading_view);
            loading.setVisibility(View.GONE);
            container.removeView(loading);
            container.removeAllViews();
            container.setVisibility(View.GONE);
            filterRoot.removeView(container);
            // A null value marks the loading container as removed for good.
            loadContainer = null;
        });
    }

    @Override
    public BeautyConfigBase initView() {
        // Returns null when there is no store; getConfig casts the returned object to StyleConfig.
        return beautyManager == null ? null : beautyManager.getFilterConfig();
    }

    @Override
    public StyleConfig getConfig() {
        return (StyleConfig) super.getConfig();
    }

    @Override
    public void onReset() {
        StyleConfig config = getConfig();
        beautyManager.saveFilterConfig(config);
    }

    @Override
    public void onHide() {
        super.onHide();
        onReset();
        if (handler != null) {
            // Drops pending retries, list application and badge callbacks. Then it clears the
            // guard so the next startLoading can reload if the list was never applied.
            handler.removeCallbacksAndMessages(null);
        }
        loading2 = false;
    }

    @Override
    public void startLoading() {
        super.startLoading();
        if (filterAdapter != null) {
            // Starts a load when filterAdapter.getItemCount() is below 1. loadFilters ignores the call while
            // a load is in flight.
            if (filterAdapter.getItemCount() < 1) {
                loadFilters();
            }
            // Fires the data observer, which hides the loading view once items are present.
            filterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int resolve(String name, int defVal) {
        // Returns the strength saved under the name, or defVal if none is saved. The adapter reads
        // item values through this same method.
        Integer value = getConfig().valueMap.get(name);
        return value != null ? value : defVal;
    }

    // 更新指示器的位置
    private void setIndicatorLocation(int progress) {
        if (null != indicatorSeekBar) {
            indicatorSeekBar.setProgress(progress);
        }
    }

    private void setVideoParams(int progress) {
        // Maps strength 0–100 to 0.0–1.0, so 65 gives 0.65.
        videoManager.setParamBeauty(0, progress / 100f);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (filterAdapter != null) {
            filterAdapter.updateValue(progress);
        }
        if (!TextUtils.isEmpty(getConfig().selectedName)) {
            getConfig().valueMap.put(getConfig().selectedName, progress);
        }
        setVideoParams(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        StyleConfig config = getConfig();
        if (trackEnabled && listReady && config != null && !TextUtils.isEmpty(config.selectedName)) {
            trackFilterClick(config.selectedName, seekBar.getProgress());
        }
        onReset();
    }

    /**
     * Returns the whole file decoded with the platform default charset, or "" if opening or
     * reading throws.
     */
    private String readFileText(String path) {
        String text = "";
        try {
            FileInputStream f = new FileInputStream(path);
            byte[] bytes = new byte[f.available()];
            f.read(bytes);
            text = new String(bytes);
            Log.i("null", "lsn str = "+text);
            f.close();
        } catch (Exception e) {

        }
        return text;
    }

    // 解析resourceFolder 文件
    public BeautyListData parseResourceFolder(String filterRootPath) {
        // Returns null when the path is not a listable directory, when it has no child named
        // "Res", or when config.json in the first such entry yields no items.
        File folder = new File(filterRootPath);
        if (!folder.isDirectory() || null == folder.listFiles()) {
            return null;
        }
        for (File file : folder.listFiles()) {
            if (file == null || !"Res".equals(file.getName())) {
                continue;
            }
            BeautyListData resources = new BeautyListData();
            resources.path = file.getAbsolutePath();
            File listFile = new File(resources.path, "config.json");
            resources.items = (List<BeautyItem>) GsonUtil.getInstance().fromJson(readFileText(listFile.getAbsolutePath()), new TypeToken<List<BeautyItem>>() {}.getType());
            if (resources.items != null && resources.items.size() > 0) {
                for (int i = 0; i < resources.items.size(); i++) {
                    BeautyItem beautyItem = resources.items.get(i);
                    // Names are trimmed so they match the saved selectedName. Icon and bundle
                    // paths are resolved against Res, so "a.png" becomes <folder>/Res/a.png; a
                    // null field becomes "".
                    beautyItem.name = beautyItem.name == null ? "" : beautyItem.name.trim();
                    beautyItem.icon = beautyItem.icon == null ? "" : new File(resources.path, beautyItem.icon).getAbsolutePath();
                    beautyItem.bundleName = beautyItem.bundleName == null ? "" : new File(resources.path, beautyItem.bundleName).getAbsolutePath();
                }
                return resources;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Sends para as {"filter":{"name":…,"value":…}} with living set to "living" or "pre"; nothing
     * is sent if no listener is set.
     */
    private void trackFilterClick(String name, int value) {
        TrackBeautyClick e = new TrackBeautyClick();
        e.live_id = this.liveId;
        e.type = "filter";
        e.living = this.living ? "living" : "pre";
        JSONObject filter = new JSONObject();
        try {
            JSONObject sub = new JSONObject();
            sub.put("name", name);
            sub.put("value", value);
            filter.put("filter", sub);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        e.para = filter.toString();
        BeautyListener listener = callbacks.getListener();
        if (listener != null) {
            listener.onTrack(e);
        }
    }
}
