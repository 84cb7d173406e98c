// Stand-in for the support library class io.github.scwang90:refresh-layout-kernel (SmartRefreshLayout) was compiled against: on a device, the build's jetifier points it at androidx; here this class hands it to androidx.
package android.support.v4.view;

import android.content.Context;

/** The androidx pager under the support library's name (SmartRefreshLayout only asks whether a view is one). */
public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }
}
