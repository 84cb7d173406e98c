/*
 * Uploads images, avatars and voice files through a single Rx pipeline. The pipeline optionally
 * recompresses the image, builds a POST request to a service URL, executes it synchronously on the
 * IO scheduler and reports progress to an optional ProgressListener. Every HTTP outcome ends as an
 * emitted RspUpLoad whose isSuccess field marks failure. Batch uploads go through
 * ImageUploadHelper2 instead and are not compressed. extractUrl reads the "url" field from the
 * server's raw reply.
 */
package app.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.quavatro.ingkee.network.http.HttpHeaders;
import com.quavatro.ingkee.network.http.responser.RspUpLoad;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;
import com.obronix.common.serviceinfo.ServiceInfoManager;

import app.cache.CachePaths;
import app.common.ui.FileNameUtils;

import gaia.commandmanager.log.Logger;
import network.request.PostUploadRequest;
import network.request.PutUploadRequest;
import network.request.UploadRequestBase;

import network.upload.ProgressCallback;
import network.upload.UploadListener;
import network.upload.UploadTaskInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class ImageUploader {
    public static final String TAG = "a";

    public ImageUploader() {
    }

    public static ImageUploader getInstance() {
        return Holder.getInstance();
    }

    /**
     * The JVM creates INSTANCE when Holder is first initialised, which happens on the first
     * getInstance call. Class initialisation makes that creation happen once across threads.
     */
    public static class Holder {
        public static final ImageUploader INSTANCE = new ImageUploader();

        public static ImageUploader getInstance() {
            return INSTANCE;
        }
    }


    public Observable<RspUpLoad> uploadImage(UploadRequest request) {
        // Passing type 0 means the image is recompressed before upload, and no progress is
        // reported.
        return doUpload(request, ServiceInfoManager.getInstance().getUrl("IMAGE_UPLOAD"), null, 0);
    }

    public Observable<RspUpLoad> uploadAvatar(UploadRequest request, final ProgressListener progressListener) {
        return doUpload(request, ServiceInfoManager.getInstance().getUrl("IMAGE_UPLOAD_AVATAR"), progressListener, 0);
    }

    public Observable<RspUpLoad> uploadImage(UploadRequest request, final ProgressListener progressListener) {
        return doUpload(request, ServiceInfoManager.getInstance().getUrl("IMAGE_UPLOAD"), progressListener, 0);
    }

    /**
     * 上传语音
     */
    public Observable<RspUpLoad> uploadVoice(UploadRequest request) {
        // Passing type 1 skips compression, so the voice file is sent unchanged.
        return doUpload(request, ServiceInfoManager.getInstance().getUrl("UPLOAD_VOICE"), null, 1);
    }

    public Observable<RspUpLoad> uploadBatch(ArrayList<UploadRequest> requests, final UploadListener listener) {
        // concatMap subscribes to one upload at a time in list order, so results arrive in request
        // order. An empty list completes without emitting, and an error from any upload ends the
        // whole stream.
        return Observable.from(requests).concatMap(new Func1<UploadRequest, Observable<? extends RspUpLoad>>() {
            @Override
            public Observable<? extends RspUpLoad> call(UploadRequest request) {
                return ImageUploadHelper2.uploadWithTask(request, listener);
            }
        });
    }

    /**
     * 压缩图片，返回压缩后的路径，保存失败时返回原路径
     */
    public static String compressImage(String file) {
        return saveCompressed(file);
    }

    /**
     * The image is decoded at half width and half height, so a 4000x3000 image becomes 2000x1500.
     * It is then re-encoded as JPEG at quality 90 into a newly named file in the image cache
     * directory.
     */
    public static String saveCompressed(String path) {
        //创建目标图片路径
        String dir = CachePaths.getImageFile().getPath();
        String fileName = FileNameUtils.generateName() + "_chat.png";
        String targetPath = dir + fileName;
        File outFile = new File(targetPath);
        //获取压缩的Bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        // When the decode fails, for example because the file is not an image, nothing is written
        // and the original path is returned.
        if (bm == null) return path;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole encoded image is held in memory before it is written.
        bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        //将压缩的图片保存到目标路径
        try {
            FileOutputStream fos = new FileOutputStream(outFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
            return targetPath;
        } catch (Exception e) {
            e.printStackTrace();
            // A file that does not decode, or a failure while writing the file, falls back to the
            // original path. The upload then sends the uncompressed file.
            return path;
        }
    }

    /**
     * 1.Observable 构建上传流程
     * 2.上传的最终 result是 RspUpLoad， 如果失败那么 isSuccess 为 false
     * 3.请求中使用的参数分别是 UploadRequest 请求时封装， ReqUploadParam  上传前封装
     *
     * @param request  上传封装的请求体
     * @param url      上传的地址
     * @param type     compress 上传是否压缩  0 - true 1- false
     */
    private Observable<RspUpLoad> doUpload(final UploadRequest request, final String url, ProgressListener listener, final int type) {
        // subscribeOn(io) makes the compression, the file I/O and the blocking execute below run
        // on an IO thread. A subscribeOn added later by a caller does not move this work.
        return Observable.just(request)
                .subscribeOn(Schedulers.io())
                .map(new Func1<UploadRequest, UploadRequest>() {
                    // 如果需要压缩则进行压缩
                    @Override
                    public UploadRequest call(UploadRequest uploadRequest) {
                        Logger.debug("devuser", "压缩前" + request.filePath, new Object[0]);
                        // The outer request object itself is mutated. After a compressed upload,
                        // the caller's UploadRequest.filePath points to the compressed copy.
                        if (type == 0) {
                            request.filePath = compressImage(request.filePath);
                        }
                        Logger.debug("devuser", "压缩后" + request.filePath, new Object[0]);
                        return request;
                    }
                })
                // 把它转换成 ReqUploadParam ，用于上传时使用的参数
                .map(new Func1<UploadRequest, ReqUploadParam>() {
                    @Override
                    public ReqUploadParam call(UploadRequest uploadRequest) {
                        // Reads request.filePath after the previous step, so the compressed path
                        // is used when compression succeeded.
                        ReqUploadParam param = new ReqUploadParam(url, new File(request.filePath));
                        // Because method is set to POST here, the check below builds a
                        // PostUploadRequest in this pipeline.
                        param.method = "POST";
                        Logger.debug("devuser", "上传时" + param.file.getPath(), new Object[0]);
                        return param;
                    }
                })
                // 最终转换成 RspUpLoad，如果失败会显示 错误
                .map(new Func1<ReqUploadParam, RspUpLoad>() {
                    @Override
                    public RspUpLoad call(ReqUploadParam param) {
                        UploadRequestBase uploadRequest;
                        if (param.method.equals("PUT"))
                            uploadRequest = new PutUploadRequest(param.requestUrl);
                        else
                            uploadRequest = new PostUploadRequest(param.requestUrl);

                        // A null headerMap yields an empty header set.
                        uploadRequest.setHeaders(buildHeaders(param.headerMap));
                        uploadRequest.setFile(param.file);
                        uploadRequest.setConnectTimeout(100000);
                        uploadRequest.setWriteTimeout(100000);
                        uploadRequest.setReadTimeout(100000);

                        // This callback only forwards upload progress. The response is taken from
                        // execute()'s return value below, so parseResponse and onResponse do
                        // nothing.
                        uploadRequest.setCallback(new ProgressCallback<Object>() {

                            @Override
                            public void onProgress(long xferred, long total, float percent, long speed) {
                                super.onProgress(xferred, total, percent, speed);
                                // uploadImage(request) and uploadVoice pass a null listener, so
                                // progress is dropped for them.
                                if (listener != null) {
                                    listener.onProgress(percent);
                                }
                            }

                            @Override
                            public Object parseResponse(Response response) throws Exception {
                                return null;
                            }

                            @Override
                            public void onResponse(Object o, Call call, Response response) {

                            }
                        });

                        UploadTaskInfo taskInfo = new UploadTaskInfo();
                        taskInfo.setTaskTag(param.taskTag);
                        taskInfo.setState(0);
                        taskInfo.setRequest(uploadRequest);

                        taskInfo.setSpeed(0);
                        taskInfo.setState(2);
                        Response response;
                        try {
                            // execute() blocks the IO thread until the upload finishes. A thrown
                            // exception becomes a failed RspUpLoad carrying its message, so
                            // subscribers receive it in onNext rather than onError.
                            response = taskInfo.getRequest().execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                            taskInfo.setSpeed(0);
                            taskInfo.setState(4);
                            RspUpLoad result = new RspUpLoad();
                            result.isSuccess = false;
                            result.errorMessage = e.getMessage();
                            return result;
                        }
                        if (response.isSuccessful()) {
                            try {
                                // A body that fails to parse is also reported as a failed result,
                                // with a fixed message instead of the exception text.
                                RspUpLoad parseRsp = parseResponse(param, response);
                                taskInfo.setSpeed(0);
                                taskInfo.setState(3);
                                return parseRsp;
                            } catch (Exception e) {
                                e.printStackTrace();
                                taskInfo.setSpeed(0);
                                taskInfo.setState(4);
                                RspUpLoad result = new RspUpLoad();
                                result.isSuccess = false;
                                result.errorMessage = "Failed to upload";
                                return result;
                            }
                        } else {
                            // A non-successful HTTP status gives a failed result with a fixed
                            // error message, discarding the server's status text.
                            taskInfo.setSpeed(0);
                            taskInfo.setState(4);

                            RspUpLoad result = new RspUpLoad();
                            result.isSuccess = false;
                            result.errorMessage = "Netword Error!";
                            return result;
                        }
                    }
                });
    }

    /**
     * Copies each entry of the map into a new HttpHeaders. A null map yields an empty set.
     */
    private HttpHeaders buildHeaders(Map<String, String> headers) {
        HttpHeaders headersRes = new HttpHeaders();
        if (headers != null) {
            for (String key : headers.keySet()) {
                headersRes.put(key, headers.get(key));
            }
        }
        return headersRes;
    }

    private RspUpLoad parseResponse(ReqUploadParam uploadParam, Response response) throws Exception {
        RspUpLoad result = new RspUpLoad();
        result.setUploadParam(uploadParam);
        if (response.isSuccessful()) {
            String content = response.body().string();
            // An empty body still counts as success, with error code 0. Otherwise the body text is
            // handed to RspUpLoad.parser.
            if (TextUtils.isEmpty(content)) {
                result.setErrorCode(0);
            } else {
                result.parser(content);
            }
            result.setSuccess(true);
        } else {
            result.setSuccess(false);
            result.setErrorMessage(response.message());
        }
        return result;
    }


    /**
     * Returns "" when the result is null, when its raw text is empty or not valid JSON, or when
     * the JSON has no "url" key. Otherwise it returns the string value, so a raw result of
     * {"url":"abc"} gives "abc".
     */
    public String extractUrl(RspUpLoad uploadLoad) {
        if (uploadLoad == null || TextUtils.isEmpty(uploadLoad.getRawResult())) {
            return "";
        }
        JSONObject json = null;
        try {
            json = new JSONObject(uploadLoad.getRawResult());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json == null || json.has("url") == false) {
            return "";
        }
        return json.optString("url");
    }
}
