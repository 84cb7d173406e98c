/*
 * Exposes to page JavaScript one call, open, that launches another installed app by its package
 * name and returns 1 when an activity was started or 0 otherwise. open first looks for the package
 * in the list of all installed packages. Only then does it ask the package manager for that
 * package's launch intent, which it starts if the intent resolves to an activity.
 */
package web.inke.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import app.base.AppContext;

import java.util.ArrayList;
import java.util.List;

public class AppLauncherBridge {



    //检测app是否安装
    private boolean isPackageInstalled(Context context, String pkgName) {
        // Collects the name of every installed package and checks whether the requested name is
        // among them; a null list from the package manager leaves the list empty, so the answer is
        // false.
        PackageManager pm = context.getPackageManager();
        // 获取当前系统经常使用手机的所有应用的包信息
        List<PackageInfo> installPackages = pm.getInstalledPackages(0);
        List<String> pNames = new ArrayList<>();
        if (installPackages != null) {
            for (int j = 0; j < installPackages.size(); j++) {
                // 得到当前应用的包信息
                PackageInfo packageinfo = installPackages.get(j);
                pNames.add(packageinfo.packageName);
            }
        }

        // 判断 packageName 是否包含在 pNames里
        // 已经安装包含，否则未安装。
        return pNames.contains(pkgName);
    }


    /**
     * 目标apk是否有bundleID的启动器
     *
     * @param packageName
     * @return 0 无
     * @return 1 跳转成功
     */
    private int launchPackage(Context context, String packageName) {
        int ret = 0;
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // A launch intent that no activity can handle is not started, so the result stays 0.
            if (intent.resolveActivity(packageManager) != null) {
                context.startActivity(intent);
                ret = 1;
            }
        }
        return ret;
    }


    //打开目标app
    @JavascriptInterface
    public int open(final String packageNmae) {
        if (!isPackageInstalled(AppContext.getContext(), packageNmae)) {
            return 0;
        } else {
            return launchPackage(AppContext.getContext(), packageNmae);
        }
    }

}
