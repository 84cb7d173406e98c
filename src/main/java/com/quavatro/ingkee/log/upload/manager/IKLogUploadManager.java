/*
 * Collects every file under the given log directories, packs them into one zip in the app cache,
 * asks a server for upload targets, uploads the zip to the returned URL and reports progress and
 * the result. Zipping and hashing run on the thread that starts the upload: a new thread for
 * shakes, the caller's thread for direct calls. Dialog, toast and clipboard work is posted to the
 * main-thread handler. The single shared instance holds the state: shake detector, progress
 * dialog, result callback, app context and the file accumulator. The steps run zip, digest, token
 * request, response parsing, then one upload per returned entry, with the listener mapping upload
 * events back to their file model by URL.
 */
package com.quavatro.ingkee.log.upload.manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.quavatro.ingkee.log.upload.model.ReqUploadUrlModel;
import com.quavatro.ingkee.log.upload.model.ReqUploadUrlParamEntity;
import com.quavatro.ingkee.log.upload.model.UploadFileModel;
import com.quavatro.ingkee.log.upload.model.UploadUrlEntity;
import com.quavatro.ingkee.log.upload.model.UploadUrlFormEntity;
import com.quavatro.ingkee.log.upload.model.UploadUrlHeaderEntity;
import com.quavatro.ingkee.log.upload.model.UploadUrlResultEntity;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.responser.RspInkeDefault;
import com.quavatro.ingkee.network.http.responser.RspUpLoad;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import sdk.base.core.json.JsonUtils;
import sdk.base.core.log.upload.dialog.UploadProgressDialog;
import sdk.base.core.log.upload.shake.ShakeDetector;
import sdk.base.core.log.upload.task.UploadRequestBuilder;
import sdk.base.core.log.upload.task.UploadTaskCache;
import sdk.base.core.log.upload.util.DigestUtils;
import sdk.base.core.log.upload.util.StorageUtils;
import lib.util.common.net.annotation.RequestAnnotations;
import sdk.base.core.network.http.ErrorReturnFunc;
import sdk.base.core.network.http.HttpWorker;
import sdk.base.core.network.http.RequestCacheListener;
import network.upload.UploadFacade;
import network.upload.UploadListener;
import network.upload.UploadTaskInfo;
import base.core.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Log上传管理类，用于上传Log日志，支持摇一摇上传
 * 摇一摇上传：setupShakeUpload，摇动手机后自动压缩并上传日志
 */
public class IKLogUploadManager {

    /**
     * Shared instance returned by getInstance; the dialog, detector, callback and file list all
     * live on it, so concurrent uploads through it share that state.
     */
    public static final IKLogUploadManager INSTANCE = new IKLogUploadManager();

    public static IKLogUploadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Type codes passed to showErrorToast to choose the toast text; any other value shows no
     * toast.
     */
    public final int COMPRESS_ERROR = 0;
    public final int UPLOAD_ERROR = 1;
    /**
     * Application context, assigned only by setupShakeUploadWithStyle; showErrorToast skips the
     * toast while it is null, and the success branch of showUploadResult uses it for the
     * clipboard.
     */
    public Context context;
    /**
     * Bound to the main looper so dialog, toast and clipboard calls made from the zipping thread
     * or upload callbacks run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Notified once by showUploadResult and then cleared; each upload call overwrites it, so only
     * the most recent caller is notified.
     */
    public ResultCallback callback;
    /**
     * Created on each shake; stays null for direct uploads, in which case all dialog updates are
     * skipped but the callback still fires.
     */
    public UploadProgressDialog dialog;
    /**
     * Holds the shake detector; it is stopped while an upload runs and started again when the
     * dialog is dismissed or zipping fails.
     */
    public ShakeDetector progressDialog;


    public IKLogUploadManager() {
    }

    /**
     * Shake-path entry: no result callback, and the task name is built from the user name and the
     * current time.
     */
    private void uploadLogs(Context context, String username, String from, ArrayList<String> paths) {
        uploadLogsInDirectory(context, username, from, paths, null);
    }

    /**
     * Leaves the final status visible for five seconds before dismissing; the dismissal fires the
     * dialog's listener, which restarts shake detection.
     */
    private void dismissProgressLater() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, 5000);
    }


    /**
     * 设置摇一摇上传功能
     *
     * @param context   当前上下文
     * @param mane      用户名
     * @param from      设备的唯一标识
     * @param logPaths 要上传的日志文件路径
     */
    public void setupShakeUpload(Context context, final String mane, final String from, final ArrayList<String> logPaths) {
        // A style of 0 selects the dialog's default style.
        setupShakeUploadWithStyle(context, mane, from, logPaths, 0);
    }

    /**
     * 设置摇一摇上传的样式
     *
     * @param context   当前上下文
     * @param username  用户名
     * @param from      设备的唯一标识
     * @param logPaths  日志文件路径
     * @param dialogRes 自定义dialog style, 为0时使用默认样式
     */
    public void setupShakeUploadWithStyle(Context context, final String username, final String from, final ArrayList<String> logPaths, final int dialogRes) {
        // The application context outlives the caller, while the weak reference lets the
        // long-lived singleton's shake listener avoid keeping the caller, for example an Activity,
        // alive.
        this.context = context.getApplicationContext();
        final WeakReference<Context> reference = new WeakReference<Context>(context);
        if (reference.get() == null) {
            return;
        }
        progressDialog = new ShakeDetector(reference.get());
        progressDialog.start();
        progressDialog.setOnShakeListener(new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake() {
                // A dialog needs a live window, so shakes are ignored once the caller is collected
                // or its Activity is finishing.
                if (reference.get() == null) {
                    return;
                }
                if (reference.get() instanceof Activity) {
                    Activity activity = (Activity) reference.get();
                    if (activity.isFinishing()) {
                        return;
                    }
                }
                // Stops detection so further shakes cannot start a second upload while this one
                // runs.
                if (progressDialog != null) {
                    progressDialog.stop();
                }
                if (dialogRes == 0) {
                    dialog = new UploadProgressDialog(reference.get());
                } else {
                    dialog = new UploadProgressDialog(reference.get(), dialogRes);
                }
                // Any dismissal, whether the timed close, an error or the user closing it,
                // re-enables shake detection.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (progressDialog != null)
                            progressDialog.start();
                    }
                });
                // Zipping and hashing are blocking file I/O, so they run on a fresh thread rather
                // than the main thread that delivers the shake.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Context context = reference.get();
                        uploadLogs(context, username, from, logPaths);
                    }
                }).start();
            }
        });
    }

    /**
     * 回收资源方法，停止摇一摇监听并关闭对话框
     */
    public void release() {
        // Pending delayed dismissals are removed first. The detector is nulled before the dialog
        // is dismissed, so the dismiss listener finds no detector and does not restart it.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.stop();
            progressDialog = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 上传日志文件
     *
     * @param context   当前上下文
     * @param taskName  上传日志的任务名称
     * @param logPaths  日志文件路径
     * @param from      设备的唯一标识
     * @param callback1 上传结果回调
     */
    public void uploadLogsWithName(Context context, final String taskName, ArrayList<String> logPaths, String from, ResultCallback callback1) {
        // Zipping and digesting run synchronously on the calling thread; this path does not assign
        // the context field.
        this.callback = callback1;
        zipAndUpload(context.getApplicationContext(), taskName, from, logPaths);
    }

    /**
     * 上传日志文件，任务名称为用户名加当前时间戳
     *
     * @param context   当前上下文
     * @param username  用户名
     * @param from      设备的唯一标识
     * @param logPaths  日志文件路径
     * @param callback1 上传结果回调
     */
    public void uploadLogsInDirectory(Context context, final String username, String from, final ArrayList<String> logPaths, ResultCallback callback1) {
        // For user name "tester" the task name is "tester/" followed by the current epoch time in
        // milliseconds.
        String taskName = username + "/" + String.valueOf(System.currentTimeMillis());
        this.callback = callback1;
        zipAndUpload(context.getApplicationContext(), taskName, from, logPaths);
    }

    /**
     * 压缩文件并上传
     *
     * @param context  当前上下文
     * @param taskName 上传日志的任务名称
     * @param from     设备的唯一标识
     * @param logPaths 日志文件路径
     */
    private void zipAndUpload(final Context context, final String taskName, final String from, final ArrayList<String> logPaths) {
        // A null list ends the call without any toast or callback.
        if (logPaths == null) {
            return;
        }
        UploadTaskCache.getInstance().clear(from);
        // The same cache path is reused for every upload; FileOutputStream truncates it, so an
        // older zip is overwritten. A failed createNewFile is only printed, and an unwritable path
        // then surfaces as onZipFailed.
        String tempPath = StorageUtils.getCacheDir(context) + File.separator + "uploadTemp.zip";
        final File gzipFile = new File(tempPath);
        if (!gzipFile.exists()) {
            try {
                gzipFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        final String uid = from;
        ArrayList<File> files = new ArrayList<>();
        // Only existing directories contribute files; a path naming a plain file is skipped.
        for (String logpath : logPaths) {
            File file = new File(logpath);
            if (file.exists() && file.isDirectory()) {
                // collectFiles appends to the shared collectedFiles and returns that same list, so
                // it is cleared per directory before its contents are copied out. With directory A
                // holding 2 files and B holding 3, files ends with 5; without the clear, B's call
                // would return all 5 and the total would be 7.
                collectedFiles.clear();
                ArrayList<File> files2 = collectFiles(logpath);
                if (files2 != null)
                    files.addAll(files2);
            }
        }
        // The zip is kept after zipping because the upload reads it later from this path.
        zipFiles(gzipFile, files, false, new ZipCallback() {
            @Override
            public void onZipped(File file) {
                uploadZipFile(context, taskName, file, uid);
            }

            @Override
            public void onZipFailed(Exception exception) {
                // The dialog has not been shown yet at this stage, so its dismiss listener cannot
                // restart detection; the detector stopped in onShake is restarted here instead.
                showErrorToast(COMPRESS_ERROR);
                if (progressDialog != null) {
                    progressDialog.start();
                }
            }
        });
    }

    /**
     * Accumulator filled by collectFiles across its recursive calls; callers clear it before each
     * top-level directory.
     */
    public ArrayList<File> collectedFiles = new ArrayList<>();

    /**
     * Walks the tree depth-first. Nested calls ignore their return value because they append to
     * the same list. Returns null for an empty path or a non-directory, and the shared list
     * otherwise.
     */
    private ArrayList<File> collectFiles(String fileOrDir) {
        if (TextUtils.isEmpty(fileOrDir)) {
            return null;
        }
        File dir = new File(fileOrDir);
        if (!dir.exists() || !dir.isDirectory()) {
            return null;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isDirectory()) {
                    collectFiles(file.getAbsolutePath());
                } else if (file.isFile()) {
                    collectedFiles.add(file);
                }
            }
        }
        return collectedFiles;
    }

    /**
     * Copy buffer of 2 KB used by copyStream.
     */
    private static final int BUFFER_SIZE = 2048;

    /**
     * Entry names are a running number plus the base name, so /a/app.log and /b/app.log become
     * "1_app.log" and "2_app.log" and do not collide. A path without "/" keeps its full name and
     * does not advance the counter. An empty list still yields an entry-less zip and onZipped.
     */
    public void zipFiles(File zippedFile, Iterable<File> files, boolean deleteSrcIfSucc, ZipCallback callback) {
        FileInputStream input = null;
        ZipOutputStream output = null;
        try {
            output = new ZipOutputStream(new FileOutputStream(zippedFile));
            int fileSeq = 1;
            for (File file : files) {
                if (file != null) {
                    String fileAbsPath = file.getAbsolutePath();
                    int lastSlashPosition = fileAbsPath.lastIndexOf("/");
                    if (lastSlashPosition != -1) {
                        fileAbsPath = fileSeq + "_" + fileAbsPath.substring(lastSlashPosition + 1);
                        fileSeq++;
                    }
                    ZipEntry entry = new ZipEntry(fileAbsPath);
                    output.putNextEntry(entry);
                    input = new FileInputStream(file);
                    copyStream(input, output);
                    // Each source stream is closed before the next is opened, so on failure only
                    // the current one is still open for the catch to close.
                    input.close();
                    output.closeEntry();
                }
            }
            // finish writes the zip's central directory, and close flushes it; both happen before
            // onZipped so the consumer reads a complete archive.
            output.finish();
            output.close();
            if (callback != null) {
                callback.onZipped(zippedFile);
            }
            // The callback runs first, so a synchronous consumer can still read the zip before it
            // is deleted.
            if (deleteSrcIfSucc) {
                deleteFile(zippedFile);
            }
        } catch (IOException e) {
            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(output);
            if (callback != null) {
                callback.onZipFailed(e);
            }
            e.printStackTrace();
        }
    }

    /**
     * Copies until read returns -1 and leaves both streams open for the caller to close.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        while (true) {
            int readCount = input.read(buffer);
            if (readCount == -1) {
                break;
            }
            output.write(buffer, 0, readCount);
        }
    }

    /**
     * Delete a single file quietly
     */
    public static void deleteFile(File file) {
        // A false return from delete is logged, and any exception such as a SecurityException is
        // swallowed.
        try {
            if (!file.delete()) {
                Log.w("Uploader", "delete file failed, file = " + file);
            }
        } catch (Exception e) {
        }
    }

    /**
     * zipFiles calls onZipped after a complete write, or onZipFailed when an IOException occurs.
     */
    public interface ZipCallback {
        public void onZipped(File zippedFile);

        public void onZipFailed(Exception e);
    }

    /**
     * 上传压缩文件
     *
     * @param context  当前上下文
     * @param taskName 上传日志的任务名称
     * @param file     上传的压缩文件
     * @param from     设备的唯一标识
     */
    private void uploadZipFile(final Context context, final String taskName, File file, String from) {

        // 获取上传token后执行上传
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Shows the dialog on the main thread before the token request. It is null outside
                // the shake path.
                if (dialog != null) {
                    dialog.show();
                }
            }
        });
        // The file models must stay in the same order the server answers in, because the upload
        // step pairs them with response entries by index.
        final ReqUploadUrlModel requestModel = new ReqUploadUrlModel();
        UploadFileModel zipFileModel = new UploadFileModel();
        zipFileModel.filePath = file.getAbsolutePath();
        zipFileModel.type = "log";
        zipFileModel.length = file.length();
        zipFileModel.task = taskName;
        requestModel.uid = from;
        // Reads the whole zip into memory to fill the MD5 and Base64 fields sent with the token
        // request.
        fillFileDigest(zipFileModel, file);
        ArrayList<UploadFileModel> models = new ArrayList<>();
        models.add(zipFileModel);
        requestModel.entityList = models;
        // Chain: request a token, drop empty bodies, parse, drop failed results, then assign
        // targets and start uploads. A filter returning false ends the stream silently after it
        // has already shown the toast and failure result.
        Subscription subscription = requestUploadToken(context, buildUploadJson(models), null).filter(new Func1<RspInkeDefault<String>, Boolean>() {
            @Override
            public Boolean call(RspInkeDefault<String> rspUserReport) {
                if (rspUserReport != null) {
                    TextUtils.isEmpty(rspUserReport.getResultEntity());
                }
                // Passes only when a response arrived and its raw body string is non-empty.
                boolean passed = rspUserReport != null && !TextUtils.isEmpty(rspUserReport.getResultEntity());
                if (!passed) {
                    showErrorToast(UPLOAD_ERROR);
                    showUploadResult(1, taskName, null);
                }
                return passed;
            }
        }).map(new Func1<RspInkeDefault<String>, UploadUrlResultEntity>() {
            @Override
            public UploadUrlResultEntity call(RspInkeDefault<String> rspUserReport) {
                return parseUploadResponse(rspUserReport.getResultEntity());
            }
        }).filter(new Func1<UploadUrlResultEntity, Boolean>() {
            @Override
            public Boolean call(UploadUrlResultEntity result) {
                if (result != null && result.isSuccess()) {
                    ArrayList<UploadUrlEntity> response = result.response;
                }
                // Requires the parsed result to report success through isSuccess and to carry a
                // response list.
                boolean passed = result != null && result.isSuccess() && result.response != null;
                if (!passed) {
                    showErrorToast(UPLOAD_ERROR);
                    showUploadResult(1, taskName, null);
                }
                return passed;
            }
        }).doOnNext(new rx.functions.Action1<UploadUrlResultEntity>() { // 根据服务器返回的结果执行上传
            @Override
            public void call(UploadUrlResultEntity result) {
                // Assumes the server returns at least as many entries as files sent, in the same
                // order. Each model gets its target, uploadState is reset to 0 and its upload
                // starts.
                for (int i = 0, len = requestModel.entityList.size(); i < len; i++) {
                    UploadFileModel model = requestModel.entityList.get(i);
                    model.uploadUrlEntity = result.response.get(i);
                    model.uploadState = 0;
                    handleUploadUrlResult(requestModel, taskName, model);
                }
            }
        }).subscribe(new DefaultSubscriber("UploadBusinessModel uploadCDNTask()"));
        subscriptions.add(subscription);
    }

    /**
     * The listener only sees a task tag or request URL, so every event is matched back to its file
     * model by comparing against the model's upload URL.
     */
    private void handleUploadUrlResult(final ReqUploadUrlModel requestModel, final String zipTaskName, final UploadFileModel modelNew) {

        final UploadListener uploadListener = new UploadListener() {
            @Override
            public void onStateChanged(UploadTaskInfo state) {
                if (requestModel.entityList != null) {
                    for (int i = 0, len = requestModel.entityList.size(); i < len; i++) {
                        UploadFileModel model = requestModel.entityList.get(i);
                        // The task tag of a running upload equals the URL it was started with; the
                        // first matching model gets its progress shown.
                        if (model.uploadUrlEntity != null && state.getTaskTag() != null && state.getTaskTag().equals(model.uploadUrlEntity.url)) {
                            updateProgress(model.type, state.getProgress());
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFinish(final RspUpLoad event) {
                // Finds the model whose URL equals the finished request URL, sets uploadState to 2
                // and progress to 100%, and reports code 0 with that URL, which is then copied to
                // the clipboard.
                Observable.from(requestModel.entityList).filter(new Func1<UploadFileModel, Boolean>() {
                    @Override
                    public Boolean call(UploadFileModel model) {
                        return model.uploadUrlEntity != null && event.getRequestInfo() != null && model.uploadUrlEntity.url.equals(event.getRequestInfo().requestUrl);
                    }
                }).doOnNext(new rx.functions.Action1<UploadFileModel>() {
                    @Override
                    public void call(UploadFileModel model) {
                        model.uploadState = 2;
                        updateProgress(model.type, 1);
                        showUploadResult(0, zipTaskName, event.getRequestInfo().requestUrl);
                    }
                }).subscribe(new DefaultSubscriber("uploadCDNTask onFinish"));
            }

            @Override
            public void onError(final UploadTaskInfo state, String errorCode, Exception exception) {
                // Both handler posts run in order, so the dialog is dismissed first and then
                // receives the failure status. The callback gets the model's upload URL here,
                // whereas token-stage failures pass null.
                showErrorToast(UPLOAD_ERROR);
                Observable.from(requestModel.entityList).filter(new Func1<UploadFileModel, Boolean>() {
                    @Override
                    public Boolean call(UploadFileModel model) {
                        return model.uploadUrlEntity != null && state != null && model.uploadUrlEntity.url.equals(state.getTaskTag());
                    }
                }).doOnNext(new rx.functions.Action1<UploadFileModel>() {
                    @Override
                    public void call(UploadFileModel model) {
                        model.uploadState = 3;
                        showUploadResult(1, zipTaskName, model.uploadUrlEntity.url);
                    }
                }).subscribe(new DefaultSubscriber("uploadCDNTask onError"));
            }
        };

        // Stream errors are turned into a toast and a null value by onErrorReturn, so the
        // subscriber does not receive onError.
        uploadWithModel(uploadListener, modelNew)
                // ERROR HANDLE
                .onErrorReturn(new ErrorReturnFunc<RspUpLoad>() {
                    @Override
                    public RspUpLoad handleError(Throwable throwable) {
                        showErrorToast(UPLOAD_ERROR);
                        return null;
                    }
                })
                .subscribe(new DefaultSubscriber("UploadBusinessModel handleGetUploadUrlResult()"));
    }

    private void updateProgress(String name, float fraction) {
        // Converts a fraction to a whole percentage, so 0.456 becomes 45, and values above 1 are
        // capped at 100.
        int progressx = (int) (fraction * 100);
        if (progressx > 100) {
            progressx = 100;
        }
        final int progress = progressx;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.setStatus(progress + "%");
                }
            }
        });

    }

    /**
     * Code 0 copies the URL to the clipboard and shows it; any other code shows the failure
     * status. Either way the dialog closes after five seconds. The callback fires once and is
     * cleared, even when no dialog exists.
     */
    private void showUploadResult(final int code, final String zipTaskName, final String requestUrl) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    String downloadUrl = requestUrl;
                    if (code == 0) {
                        // Uses the context field; that field and a non-null dialog are both set
                        // only on the shake path.
                        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        manager.setPrimaryClip(ClipData.newPlainText("text", downloadUrl));
                        dialog.showResult();
                        dialog.setMessage("上传成功,下载地址：\n" + downloadUrl);
                        dialog.setStatus("已复制到剪贴板");
                    } else {
                        dialog.setStatus("上传失败");
                    }
                    dismissProgressLater();
                }
                if (callback != null) {
                    callback.onResult(requestUrl);
                    callback = null;
                }
            }
        });
    }

    /**
     * Dismissing the dialog fires its listener, which restarts shake detection; the toast appears
     * only when a context has been stored.
     */
    private void showErrorToast(final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (context != null) {
                    String msg = null;
                    if (type == COMPRESS_ERROR) {
                        msg = "压缩失败，请重试...";
                    } else if (type == UPLOAD_ERROR) {
                        msg = "上传失败，请重试...";
                    }
                    if (msg != null) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Builds one object per model with type, length, md5 and task. The "md5" key carries
     * model.base64, the Base64 of the full file contents from fillFileDigest, not realMd5. An
     * object whose put throws is left out, and an empty or null list returns null.
     */
    private JSONArray buildUploadJson(List<UploadFileModel> models) {
        if (models == null || models.size() <= 0) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (UploadFileModel model : models) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", model.type);
                jsonObject.put("length", model.length);
                jsonObject.put("md5", model.base64);
                jsonObject.put("task", model.task);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }


    /**
     * Converts the JSON array into ReqUploadUrlParamEntity objects for the request's resource
     * field. RspString keeps the response body as a raw string, which parseUploadResponse reads
     * later.
     */
    private Observable<RspInkeDefault<String>> requestUploadToken(Context context, JSONArray uploadParams, RequestCacheListener<RspInkeDefault<String>> requestCacheListener) {
        ReqUploadTokenParam param = new ReqUploadTokenParam();
        param.resource = JsonUtils.parseList(uploadParams.toString(), ReqUploadUrlParamEntity.class);
        return HttpWorker.getInstance(context).request(param, new RspString(String.class), requestCacheListener, (byte) 0);
    }

    /**
     * 为文件填充真实MD5、Base64校验值
     *
     * @param fileModel 待填充的文件信息
     * @param content   文件
     */
    private void fillFileDigest(UploadFileModel fileModel, File content) {
        // When the file cannot be read both digest fields stay unset, and a failed encode leaves
        // base64 as "". NO_WRAP produces a single line without line breaks.
        byte[] allBytes = DigestUtils.readBytes(content);
        if (allBytes != null) {
            // Real md5
            final String realMd5 = DigestUtils.md5(allBytes);
            fileModel.realMd5 = realMd5;

            // Base64
            String base64 = "";
            try {
                base64 = Base64.encodeToString(allBytes, Base64.NO_WRAP);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            fileModel.base64 = base64;
        }
    }

    /**
     * 直接提交上传
     *
     * @param uploadListener 上传状态监听
     * @param model          上传文件的信息
     * @return 上传请求
     */
    private Observable<RspUpLoad> uploadWithModel(UploadListener uploadListener, UploadFileModel model) {
        // Copies the local zip path into the server's upload entry so buildUploadRequest can open
        // the file.
        UploadUrlEntity urlModel = model.uploadUrlEntity;
        urlModel.fileLocalPath = model.filePath;
        return buildUploadRequest(urlModel, uploadListener);
    }

    /**
     * 创建上传请求
     *
     * @param urlModel 上传文件的信息
     * @return 上传请求
     */
    private Observable<RspUpLoad> buildUploadRequest(UploadUrlEntity urlModel, UploadListener uploadListener) {
        // Uses the server-chosen URL and method. The headers are copied into a new LinkedHashMap,
        // keeping their order without sharing the entity's map.
        final ReqUploadParam requestParam = new ReqUploadParam(urlModel.url, new File(urlModel.fileLocalPath));
        requestParam.method = urlModel.method;
        requestParam.headers(new LinkedHashMap<>(urlModel.headers.map));

        return UploadFacade.uploadSafely(uploadListener, requestParam);
    }

    /**
     * Request parameters for the token call; the annotation names the builder class and the URL
     * key used to build the request.
     */
    @RequestAnnotations.Request(builder = UploadRequestBuilder.class, url = "https://upload.example/api/upload/token", urlKey = "UPLOAD_TOKEN")
    public class ReqUploadTokenParam extends ParamEntity {
        /**
         * Filled from the JSON built by buildUploadJson, one entry per file.
         */
        public List<ReqUploadUrlParamEntity> resource;
    }

    /**
     * Keeps the raw body string as the result entity, and parsing counts as successful only when a
     * body is present.
     */
    public class RspString extends RspInkeDefault<String> {
        public RspString(Class<String> clazz) {
            super(clazz);
        }

        @Override
        public boolean parserBody(String bodyentity, JSONObject jsonObject) {
            this.resultEntity = bodyentity;
            return resultEntity != null;
        }

        @Override
        public String getResultEntity() {
            return this.resultEntity;
        }
    }

    /**
     * Reads dm_error, error_msg and the response array. Header and form values arrive as arrays
     * and only the first element is kept, so {"Content-Type":["text/plain","x"]} stores
     * "text/plain". On a JSONException the result keeps whatever was filled before the error.
     */
    private UploadUrlResultEntity parseUploadResponse(final String jsonString) {
        UploadUrlResultEntity result = new UploadUrlResultEntity();
        try {
            final JSONObject json = new JSONObject(jsonString);
            result.dm_error = json.optInt("dm_error");
            result.error_msg = json.optString("error_msg");
            JSONArray array = json.optJSONArray("response");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    UploadUrlEntity urlModel = new UploadUrlEntity();
                    urlModel.method = object.optString("method");
                    urlModel.url = object.optString("url");
                    urlModel.effect_url = object.optString("effect_url");
                    UploadUrlHeaderEntity headers = new UploadUrlHeaderEntity();
                    JSONObject headerObject = object.optJSONObject("headers");
                    if (headerObject != null) {
                        for (Iterator it = headerObject.keys(); it.hasNext(); ) {
                            final String key = it.next().toString();
                            JSONArray headerArray = headerObject.optJSONArray(key);
                            if (headerArray != null && headerArray.length() > 0) {
                                headers.map.put(key, headerArray.optString(0));
                            }
                        }
                        // Headers are assigned only when the entry has a headers object; otherwise
                        // the field keeps the model's default.
                        urlModel.headers = headers;
                    }
                    UploadUrlFormEntity formModel = new UploadUrlFormEntity();
                    JSONObject formObject = object.optJSONObject("form");
                    if (formObject != null) {
                        for (Iterator it = formObject.keys(); it.hasNext(); ) {
                            final String key = it.next().toString();
                            JSONArray formArray = formObject.optJSONArray(key);
                            if (formArray != null && formArray.length() > 0) {
                                formModel.map.put(key, formArray.optString(0));
                            }
                        }
                        // Form values follow the same first-element rule and are assigned only
                        // when a form object is present.
                        urlModel.formModel = formModel;
                    }
                    result.response.add(urlModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Receives the upload URL after success, null when the token stage fails, and the target URL
     * when the upload itself fails.
     */
    public interface ResultCallback {
        void onResult(String url);
    }
}
