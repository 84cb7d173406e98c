// Stand-in for the support library class io.github.scwang90:refresh-layout-kernel (SmartRefreshLayout) was compiled against: on a device, the build's jetifier points it at androidx; here this class hands it to androidx.
package android.support.v4.view;

/** The androidx interface under the support library's name. */
public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
