/*
 * Dialog content view that shows a CropImageView over an image and offers confirm and cancel. On
 * confirm, it captures its own drawing cache, cuts out the crop rectangle, writes it as a JPEG
 * into the image cache directory and reports the file path to a PickResultListener. initViews must
 * run before setType or setCropImageSizeScale, because both use cropView, and setDialog must run
 * before any confirm or cancel click, because both dismiss it. The save is a chain of two
 * callbacks built from e_2: the first writes the file and the second calls dismissAndNotify, with
 * savedPath passing state between them.
 */
package com.melvabex.gscommoncomponent.user.photo.crop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.melvabex.gscommoncomponent.R;

import app.cache.CachePaths;
import app.common.ui.ToastUtils;
import app.device.DensityUtil;
import app.user.photo.DialogHolder;
import app.main.component.user.photo.listener.PickResultListener;
import app.infra.common.base.global.AppContext;

import s.e_2;
import s.m.e.a_2;
import s.p.b;
import s.u.c_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropBaseView extends FrameLayout implements View.OnClickListener {
    /**
     * 0.625 is 5 divided by 8.
     */
    public static final float ASPECT_RATIO_5_8 = 0.625f;
    public static final String LOG_TAG = "CropBaseView";
    public static final float SCALE_DEFAULT = 1f;
    public static final float SCALE_FULL = 1.0f;
    public static final float SCALE_SMALL = 0.66f;
    public static final float SCALE_WIDE = 1.16f;
    public static final int REQUEST_CODE_CROP = 2099;
    /**
     * Read once, when the class loads, from the application context rather than from this view's
     * context.
     */
    public static final float SCREEN_WIDTH = DensityUtil.getScreenWidth(AppContext.getContext());
    public CropImageView cropView;
    public int requestCode;
    public TextView cancelView;
    public TextView confirmView;
    public Button zoomInButton, zoomOutButton, leftButton, rightButton;
    public Dialog dialog;
    public PickResultListener listener;
    public int type;
    /**
     * Set by the first save callback and left null when the capture or the write fails; the second
     * callback and dismissAndNotify read it.
     */
    public String savedPath;

    public CropBaseView(Context context) {
        super(context);
        // setLayerType(1, …) is LAYER_TYPE_SOFTWARE, which forces software rendering on API level
        // 19 only.
        if (Build.VERSION.SDK_INT == 19) {
            setLayerType(1, null);
        }
    }

    /**
     * The path is reported only for type 3; for other types the dialogs close with no callback.
     * Inside the loop, the local dialog shadows the field, so the final dismiss acts on this
     * view's own dialog.
     */
    private void dismissAndNotify() {
        if (type == 3 && listener != null) {
            listener.onPicked(savedPath, requestCode);
        }

        if(DialogHolder.dialogStack!=null) {
            for (Dialog dialog : DialogHolder.dialogStack) {
                dialog.dismiss();
            }
        }
        dialog.dismiss();
    }

    private void saveCroppedImage() {
        e_2.g("").a(c_2.c())
                .c(new b<String>() {
                    @Override
                    public void call(String s) {
                        Bitmap bmOverlay = null;
                        try {
                            // Turning the drawing cache off and then on discards any earlier
                            // capture, so getDrawingCache renders the view as it looks now.
                            setDrawingCacheEnabled(false);
                            setDrawingCacheEnabled(true);
                            Bitmap result = getDrawingCache();
                            bmOverlay = Bitmap.createBitmap(result);
                            // Crop width and height are right minus left and bottom minus top.
                            // Example: left 40, top 100, right 680, bottom 1124 gives a 640 by
                            // 1024 region starting at (40, 100). If this call throws, bmOverlay
                            // still holds the full capture from the line above.
                            bmOverlay = Bitmap.createBitmap(bmOverlay, cropView.getCropLeft(), cropView.getCropTop(), cropView.getCropRight() - cropView.getCropLeft(), cropView.getCropBottom() - cropView.getCropTop());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                        // bmOverlay is null only when the capture itself failed; clearing
                        // savedPath makes the second callback skip dismissAndNotify.
                        if (bmOverlay == null) {
                            savedPath = null;
                            ToastUtils.show("操作失败请稍后重试");
                            return;
                        }
                        String filename = "t_bak" + System.currentTimeMillis() + ".png";
                        File imageNewBakFile = CachePaths.getImageFile();
                        // Creates the cache directory on first use, so the FileOutputStream below
                        // can open a file inside it.
                        if (!imageNewBakFile.exists()) {
                            imageNewBakFile.mkdirs();
                        }
                        File f = new File(CachePaths.getImageFile(), filename);
                        // Set before writing, so the IOException handler must clear it again to
                        // signal failure.
                        savedPath = f.getPath();
                        if (f.exists()) {
                            f.delete();
                        }
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(f);
                            // JPEG at quality 60, whatever the file name's extension says.
                            bmOverlay.compress(Bitmap.CompressFormat.JPEG, 60, out);
                            out.flush();
                            out.close();
                            return;
                        } catch (IOException e2) {
                            e2.printStackTrace();
                            savedPath = null;
                            ToastUtils.show("操作失败请稍后重试");
                            return;
                        } finally {
                            // On success the stream has already been closed, and closing a
                            // FileOutputStream a second time has no effect.
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e3) {
                                    e3.printStackTrace();
                                }
                            }
                        }
                    }
                })
                .a(a_2.b())
                .c(new b<String>() {
                    @Override
                    public void call(String s) {
                        // savedPath is non-null here only when the first callback finished writing
                        // the file.
                        if (savedPath != null) {
                            dismissAndNotify();
                        }
                    }
                })
                .a(new DefaultSubscriber("onSave"));
    }

    @Override
    public void onClick(View v) {
        // Left and right only ask the crop view to redraw, and the zoom ids do nothing. Cancel
        // dismisses only this view's dialog, not the ones in DialogHolder.dialogStack, and reports
        // a null path for every type. PickLocalImgActivity's WeakResultListener turns that null
        // path into an OK result that carries no path.
        int id = v.getId();
        if (id == R.id.left) {
            this.cropView.postInvalidate();
        } else if (id == R.id.right) {
            this.cropView.postInvalidate();
        } else if (id == R.id.zoomin || id == R.id.zoomout) {
            // zoom buttons have no action here
        } else  if (id == R.id.tv_select) {
            saveCroppedImage();
        } else if (id == R.id.tv_cancel) {
            this.dialog.dismiss();
            if (this.listener != null) {
                this.listener.onPicked(null, requestCode);
            }
        }
    }

    /**
     * Delegates to cropView, so it throws a NullPointerException if initViews has not run yet.
     */
    public void setCropImageSizeScale(float scale) {
        this.cropView.setSizeScale(scale);
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setImgChooseFinishCallback(PickResultListener imgChooseLister) {
        this.listener = imgChooseLister;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Type 3 resets the crop size scale to 1.0 and is also the only type for which
     * dismissAndNotify reports the saved path.
     */
    public void setType(int type) {
        this.type = type;
        if (this.type == 3) {
            setCropImageSizeScale(SCALE_FULL);
        }
    }

    /**
     * Inflates the crop layout into this FrameLayout and wires every button to onClick; each id
     * looked up here must exist in that layout, or the setOnClickListener calls throw.
     */
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.crop, this);
        this.cropView = (CropImageView) findViewById(R.id.photo_show);
        this.zoomInButton = (Button) findViewById(R.id.zoomin);
        this.zoomInButton.setOnClickListener(this);
        this.zoomOutButton = (Button) findViewById(R.id.zoomout);
        this.zoomOutButton.setOnClickListener(this);
        this.leftButton = (Button) findViewById(R.id.left);
        this.leftButton.setOnClickListener(this);
        this.rightButton = (Button) findViewById(R.id.right);
        this.rightButton.setOnClickListener(this);
        this.cancelView = (TextView) findViewById(R.id.tv_cancel);
        this.confirmView = (TextView) findViewById(R.id.tv_select);
        // Replaces whatever text the layout gives the confirm view with the localized confirm
        // string.
        this.confirmView.setText(getResources().getString(R.string.pick_photo_confirm));
        this.cancelView.setOnClickListener(this);
        this.confirmView.setOnClickListener(this);
    }
}
