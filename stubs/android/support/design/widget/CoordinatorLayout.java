// Stand-in for the support library class io.github.scwang90:refresh-layout-kernel (SmartRefreshLayout) was compiled against: on a device, the build's jetifier points it at androidx; here this class hands it to androidx.
package android.support.design.widget;

import android.content.Context;

/** The androidx layout under the support library's name (SmartRefreshLayout only asks whether its parent is one). */
public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
