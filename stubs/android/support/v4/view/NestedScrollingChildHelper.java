// Stand-in for the support library class io.github.scwang90:refresh-layout-kernel (SmartRefreshLayout) was compiled against: on a device, the build's jetifier points it at androidx; here this class hands it to androidx.
package android.support.v4.view;

import android.view.View;

/** The androidx helper under the support library's name. */
public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
