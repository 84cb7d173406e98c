/*
 * STAND-IN for the QQ share SDK (a share host SDK, not used here): hands the share to the QQ app
 * when it is installed (a plain send intent with the title, summary, link or local image), and
 * reports an error to the listener when it is not.
 */
package lib.social.sdk.share.qq;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;

public class QQShareManager {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int ERROR_NOT_INSTALLED = -6;

    private static final QQShareManager INSTANCE = new QQShareManager();

    public static QQShareManager getInstance() {
        return INSTANCE;
    }

    public void share(Activity activity, Bundle params, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", null));
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE);
        String image = params.getString("imageLocalUrl");
        if (image != null) {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image)));
        } else {
            intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                    params.getString("title") + "\n" + params.getString("summary") + "\n" + params.getString("targetUrl"));
        }
        activity.startActivity(intent);
        if (listener != null) {
            listener.onComplete(params);
        }
    }
}
