// Stand-in for the MagicIndicator page indicator library (JitPack only): not served by any registry; only the members the app calls, written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * Stand-in: a title that shows the selected colour while its page is shown and the normal colour
 * otherwise (the library fades between the two while the pager scrolls; here it switches).
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
