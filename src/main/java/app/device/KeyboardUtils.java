package app.device;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘工具类
 */
public class KeyboardUtils {
    public static void hideKeyboard(Activity context) {
        if (context == null) return;
        try {
            View v = context.getCurrentFocus();
            // Without a focused view there is no window token to hide from, so the call does
            // nothing.
            if (v == null) return;
            InputMethodManager imm =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags of 0 also hide a keyboard that was opened with SHOW_FORCED, as showKeyboard
            // does. The other overloads pass 0 too.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideKeyboard(Activity context, IBinder v) {
        try {
            InputMethodManager imm =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void hideKeyboard(IBinder andoridView, Context context) {
        try {

            InputMethodManager imm =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(andoridView, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏输入法
     */
    public static void hideKeyboard(EditText editText, Context context) {
        // There is no try block here, so a null editText or context throws to the caller.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     */
    public static boolean showKeyboard(Context context, EditText editText) {
        try {
            // The view is made focusable first, because requestFocus fails on a view that is not
            // focusable.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            // Returns the showSoftInput result. Any exception gives false.
            return imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Hides the soft keyboard of an activity context; other contexts have no window to hide from.
     */
    public static void hideKeyboard(Context context) {
        if (context instanceof Activity) {
            hideKeyboard((Activity) context);
        }
    }

    public static void hideSoftInput(Context context) {
        hideKeyboard(context);
    }

    /**
     * Hides the soft keyboard shown for the window of {@code view}.
     */
    public static void hideKeyboard(View view) {
        hideKeyboard(view.getWindowToken(), view.getContext());
    }

    /**
     * Shows the soft keyboard for {@code editText}, with the edit text's own context.
     */
    public static boolean showKeyboard(EditText editText) {
        return showKeyboard(editText.getContext(), editText);
    }

    /** The code screen's names for the two calls above. */
    public static boolean showSoftInput(EditText editText) {
        return showKeyboard(editText);
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    public static void hide(View view) {
        hideKeyboard(view);
    }

    public static void hide(Activity activity) {
        hideKeyboard(activity);
    }

    public static boolean show(EditText editText) {
        return showKeyboard(editText);
    }
}
