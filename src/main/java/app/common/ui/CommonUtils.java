/*
 * Static helpers for views: build a resource URI from an id, shorten large counts with the Chinese
 * units 万 (10^4) and 亿 (10^8), test text for whitespace, and look up a running process by name.
 * The methods share no state and can be called in any order.
 */
package app.common.ui;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    public static Uri getResourceUri(Context context, int resId) {
        Resources res = context.getResources();

        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + res.getResourcePackageName(resId)
                + '/' + res.getResourceTypeName(resId)
                + '/' + res.getResourceEntryName(resId));
    }

    public static String  formatCount(long count){
        String returnCount = "";
        // Below 10000 the number is shown whole. Each larger band keeps one truncated decimal only
        // when it is nonzero: 123456 gives 12 and 3456/1000 = 3, so "12.3万", while 10000 gives
        // "1万".
        if(count < 10000){
            returnCount = Long.valueOf(count).toString();
        }else if(count < 100000000){
            returnCount += (count/10000);

            int subCount =(int) ((count%10000)/1000);
            if(subCount >= 1){
                returnCount += "."+Integer.valueOf(subCount).toString();
            }
            returnCount += "万";
        }else if(count < 1000000000000L){
            returnCount += (count/100000000);

            int subCount = (int)(count%100000000)/10000000;
            if(subCount >= 1){
                returnCount += "."+Integer.valueOf(subCount).toString();
            }
            returnCount += "亿";
        }else{
            // Counts of 10^12 or more are capped at this fixed text.
            returnCount = "9999.9亿";
        }

        return returnCount;
    }

    public static boolean containsWhitespace(CharSequence seq) {
        // True when at least one whitespace character occurs anywhere in seq; an empty sequence
        // gives false.
        Pattern pattern = Pattern.compile("\\s+");
        Matcher matcher = pattern.matcher(seq);

        return matcher.find();
    }

    /**
     * 判断指定名称的进程是否正在运行
     */
    public static boolean isProcessRunning(Context context, String proessName) {
        boolean isRunning = false;
        List<ActivityManager.RunningAppProcessInfo> lists = ((ActivityManager) context.
                getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        // The loop does not stop at the first match; the result is true if any entry's processName
        // equals the given name.
        for (ActivityManager.RunningAppProcessInfo info : lists) {
            if (info.processName.equals(proessName)) {
                isRunning = true;
            }
        }
        return isRunning;
    }
}
