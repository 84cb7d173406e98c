/*
 * Shows a centered loading spinner sized to one fifteenth of the screen width, for example 72 px
 * on a 1080 px screen; showLoading and hideLoading only switch visibility.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.quavatro.meelivevideo.R;

import app.device.DensityUtil;

public class InkeLoadingView extends IngKeeBaseView {
    public InkeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = DensityUtil.getScreenWidth(context) / 15;
        // Inflating with this view as root attaches the layout and returns this view itself, so
        // the same square params are also set on the loading view.
        FrameLayout view = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.inke_loading_progress_view, this);

        ProgressBar progressBar = view.findViewById(R.id.loading_progressbar);
        LayoutParams layoutParams = new LayoutParams(size, size);
        layoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(layoutParams);

        view.setLayoutParams(layoutParams);

        if(getVisibility() == VISIBLE){
            showLoading();
        }
    }

    public void hideLoading() {
        setVisibility(View.GONE);
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
    }
}
