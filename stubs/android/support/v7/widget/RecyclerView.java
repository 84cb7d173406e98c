// Stand-in for the support library class io.github.scwang90:refresh-layout-kernel (SmartRefreshLayout) was compiled against: on a device, the build's jetifier points it at androidx; here this class hands it to androidx.
package android.support.v7.widget;

import android.content.Context;

/** The androidx list under the support library's name (SmartRefreshLayout only asks whether a view is one). */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
