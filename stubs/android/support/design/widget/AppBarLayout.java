// Stand-in for the support library class io.github.scwang90:refresh-layout-kernel (SmartRefreshLayout) was compiled against: on a device, the build's jetifier points it at androidx; here this class hands it to androidx.
package android.support.design.widget;

import android.content.Context;

/** The material app bar under the support library's name, with the offset listener SmartRefreshLayout adds. */
public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(final OnOffsetChangedListener listener) {
        addOnOffsetChangedListener((com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener)
                (appBarLayout, offset) -> listener.onOffsetChanged(AppBarLayout.this, offset));
    }
}
