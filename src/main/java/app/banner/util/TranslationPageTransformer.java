/*
 * Offsets ViewPager pages that lie to the right of the current page by 20 pixels per unit of
 * position, and leaves the current page and pages to its left in place.
 */
package app.banner.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class TranslationPageTransformer implements ViewPager.PageTransformer {
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void transformPage(View page, float position) {
        Log.d("azzz","page = " + page + ",pos = " + position);

        // For example, position 0.5 shifts by 10 and position 1 by 20; zero or negative positions
        // reset to 0 so a reused page keeps no old offset.
        if (position > 0) {
            page.setTranslationX(position * 20);
        } else {
            page.setTranslationX(0);
        }
    }
}
