/*
 * Java side of a native renderer loaded from the NeptuneEG library. create allocates output
 * textures, hands size, output texture and resource folder to the native side, then loads a
 * reshape model and an image. For each frame the caller fills the shared points array and sends
 * face data, then calls updateThenDraw with an input texture. release destroys the native object
 * and deletes the textures. The static helpers copy asset files or folders into a folder under
 * external files, the kind of folder create takes as its path.
 */
package com.quavatro.inke.neptune;

import android.content.Context;
import android.util.Log;

import app.render.gl.util.GlErrorUtils;
import app.render.gl.util.GlTextureUtils;
import base.core.io.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class NeptuneEG {
    public static final String TAG = "NeptuneEG";

    /**
     * points holds two floats per point, so it has 212 entries.
     */
    public static final int COUNT_DETECT_FACE_POINT = 106;

    static {
        System.loadLibrary("NeptuneEG");
    }

    public long m_native_handle = 0;
    /**
     * updateThenDraw reads this to pick its return value; no Java method here assigns it.
     */
    public boolean m_isCreated = false;

    /**
     * Filled by create and nulled by release; index 0 is the texture passed to native code as
     * output.
     */
    public int[] textureOutputID = null;

    // x and y of each face point
    public float points[] = new float[COUNT_DETECT_FACE_POINT * 2];

    /**
     * path_temp serves as both temp and resource path. useEagle picks the model loaded under key
     * 1: with path_temp "/x/neptune" and useEagle true, it loads
     * "/x/neptune/face_reshape_eagle.model". Key 2 gets face_white.png from the same folder.
     */
    public void create(boolean useEagle, int width, int height, String path_temp) {
        textureOutputID = GlTextureUtils.createTextures(width, height);

        NeptuneEGInfo info = new NeptuneEGInfo();
        info.width = width;
        info.height = height;
        info.texture_output = textureOutputID[0];
        info.path_temp = path_temp;
        info.path_resource = path_temp;
        create(info);
        // Called only after create(info), once the native object has been set up from info.
        enableBeautySmooth360(false);

        loadResourcePath(1, useEagle ? path_temp + File.separator + "face_reshape_eagle.model"
                : path_temp + File.separator + "face_reshape_sensetime.model");
        loadResourcePath(2, path_temp + File.separator + "face_white.png");
    }

    public boolean isCreated() {
        return m_isCreated;
    }

    public void release() {
        // Native state is destroyed before the textures it drew into are deleted.
        destroy();
        GlTextureUtils.deleteTextures(textureOutputID);
        textureOutputID = null;
    }

    private native void create(NeptuneEGInfo info);

    public native void destroy();

    public native void start();

    public native void stop();

    public native void enableBeautySmooth360(boolean enable);

    public native void setParamReshape(int key, float value);

    public native void setParamBeauty(int key, float value);

    public native boolean loadResourcePath(int key, String file_path);

    public native void setFaceDetectCountMax(int count);

    public native void setFaceDetectCount(int count);

    public native int faceDetectCount();

    private native void setFaceColorJNI(int id, float color_r, float color_g, float color_b);

    public void setFaceColorWithID(int id, float color_r, float color_g, float color_b) {
        this.setFaceColorJNI(id, color_r, color_g, color_b);
    }

    private native void setFaceBoxJNI(int id, float rect_left, float rect_top, float rect_w, float rect_h);

    public void setFaceBoxWithID(int id, float rect_left, float rect_top, float rect_w, float rect_h) {
        this.setFaceBoxJNI(id, rect_left, rect_top, rect_w, rect_h);
    }

    private native void setFaceDetectDataJNI(int id, float rect_left, float rect_top, float rect_w, float rect_h, float[] points);

    public void setFaceDetectData(int id, float rect_left, float rect_top, float rect_w, float rect_h) {
        // Sends the box together with the whole shared points array, so every point should be
        // filled through setFaceDetectDataPoint first.
        this.setFaceDetectDataJNI(id, rect_left, rect_top, rect_w, rect_h, this.points);
    }


    /**
     * index is the point number, 0 to 105: point 3 is stored at entries 6 and 7. An index of 106
     * or more throws ArrayIndexOutOfBoundsException.
     */
    public void setFaceDetectDataPoint(int index, float x, float y) {
        this.points[index * 2] = x;
        this.points[index * 2 + 1] = y;
    }

    public native void enable(int function_key, boolean enable);

    /**
     * Sets the input, updates, draws, then checks GL errors under the label "draw". It returns the
     * output texture when m_isCreated is true and otherwise hands back the input texture
     * unchanged, so callers can pass the result on either way.
     */
    public int updateThenDraw(int textureInput) {
        setTextureInput(textureInput);
        this.update();
        this.draw();
        GlErrorUtils.checkGlError("draw");
        return m_isCreated ? textureOutputID[0] : textureInput;

    }

    private native void setTextureInput(int texture);

    private native void update();

    private native void draw();


    /**
     * 拷贝assets到path_temp中
     */
    public static boolean copyResources(Context ctx, String res[], String path_temp) {
        // Returns false for a null context or a null or empty path; res is read for its length, so
        // it must not be null.
        if (ctx == null || path_temp == null || path_temp.isEmpty()) return false;

        boolean bRet = true;
        File fPathTemp = new File(path_temp);
        if (!fPathTemp.exists()) {
            try {
                // mkdirs reports failure through a return value that is not read, so a missing
                // folder only shows up as a failed copy below.
                fPathTemp.mkdirs();
            } catch (Exception e) {
                Log.e(TAG, "failed make dir:" + path_temp);
            }
        }
        // Stops at the first asset that fails and returns false, leaving later assets uncopied; an
        // empty res returns true.
        for (int i = 0; i < res.length; ++i) {
            bRet = NeptuneEG.copyFileOrDirFromAssets(ctx, res[i], path_temp + File.separator + res[i]);
            if (!bRet) {
                Log.e(TAG, "failed: load Neptune files " + path_temp + File.separator + res[i]);
                break;
            }
        }
        return bRet;
    }

    /**
     * 拷贝assets到app_ext中
     */
    public static boolean copyResources(Context ctx, String res[]) {
        // A null ctx gives a null path, and the three-argument form then returns false.
        String path_temp = pathResource(ctx);
        return copyResources(ctx, res, path_temp);
    }

    /**
     * 得到资源文件存放的路径
     */
    public static String pathResource(Context ctx) {
        if (ctx == null) return null;
        File fAppExt = ctx.getExternalFilesDir(null);
        String path_temp = fAppExt.getAbsolutePath();
        // The result is the app's external files folder with "neptune" appended as a subfolder.
        path_temp += File.separator + "neptune";
        return path_temp;
    }

    /**
     * 把Assets中指定的名称的文件拷贝到 path_temp中
     */
    public static boolean copyFileOrDirFromAssets(Context ctx, String assetsPath, String path_temp) {
        boolean bRet = true;
        try {
            if (assetsPath == null || path_temp == null || assetsPath.isEmpty() || path_temp.isEmpty())
                return false;

            // A non-empty listing is treated as a directory and copied recursively. A failed
            // recursive call makes the result false.
            String list[] = ctx.getAssets().list(assetsPath);

            File pathTempObj = new File(path_temp);
            // An asset file has no children, so it gets an empty list and falls through to the
            // file branch.
            if (list.length > 0) {
                pathTempObj.mkdirs();
                for (int i = 0; i < list.length; ++i) {
                    String srcPic = list[i];
                    if (!copyFileOrDirFromAssets(ctx, assetsPath + File.separator + srcPic, path_temp + File.separator + srcPic))
                        bRet = false;
                }

            } else {
                // An existing target is kept as it is, so a rerun skips files already copied and
                // counts them as success.
                if (!pathTempObj.exists()) {
                    InputStream is = null;
                    FileOutputStream oos = null;
                    boolean bDone = false;
                    try {
                        is = ctx.getAssets().open(assetsPath);
                        oos = new FileOutputStream(pathTempObj);

                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // stream.
                        byte[] buf = new byte[1024];
                        while (true) {
                            int size = is.read(buf);
                            if (size == -1)
                                break;
                            oos.write(buf, 0, size);
                        }
                        oos.flush();
                        oos.close();
                        // Nulling oos after the explicit close stops closeQuietly from closing it
                        // again, and bDone marks a full copy.
                        oos = null;
                        bDone = true;
                    } finally {
                        IoUtils.closeQuietly(oos);
                        IoUtils.closeQuietly(is);
                        // A partly written file is deleted after any failure, so a later run
                        // copies it again rather than skipping it as existing.
                        if (!bDone) pathTempObj.delete();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a failed open of a missing asset, is printed and turns the
            // result to false.
            e.printStackTrace();
            bRet = false;
        }

        return bRet;
    }
}
