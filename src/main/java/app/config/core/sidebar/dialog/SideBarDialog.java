/*
 * Builds a title-less dialog around one TextView in the constructor. show(x, y, text) then sets
 * the text, moves the window and shows it, so a bubble that is already visible is just given new
 * text and moved. The window loses its default background and dim, so only the translucent black
 * square appears and the screen behind is not dimmed.
 */
package app.config.core.sidebar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The bubble beside the side index bar: shows the letter under the finger at a screen position.
 */
public class SideBarDialog extends Dialog {

    private final TextView textView;

    public SideBarDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(28);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(0xAA000000);
        // 64 is scaled by the display density and truncated to whole pixels: at density 2.75 it is
        // 176 px, the bubble's minimum width and height.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        textView.setMinWidth(size);
        textView.setMinHeight(size);
        setContentView(textView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // With top-start gravity, the x and y that show sets count from the top-left corner
            // rather than from the centre.
            window.setGravity(Gravity.TOP | Gravity.START);
        }
    }

    /**
     * Shows text with the bubble's top-left corner at screen position (x, y).
     */
    public void show(int x, int y, String text) {
        textView.setText(text);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = x;
            lp.y = y;
            window.setAttributes(lp);
        }
        show();
    }
}
