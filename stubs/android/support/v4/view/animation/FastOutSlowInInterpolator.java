// Stand-in for the support library class io.github.scwang90:refresh-header-material (MaterialProgressDrawable) was compiled against: on a device, the build's jetifier points it at androidx; here this class hands it to androidx.
package android.support.v4.view.animation;

/** The androidx interpolator under the support library's name. */
public class FastOutSlowInInterpolator extends androidx.interpolator.view.animation.FastOutSlowInInterpolator {
}
