package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Stand-in for the MagicIndicator tab-strip library (published on JitPack only, not served): the mark under the selected title.
 */
public interface IPagerIndicator {
    void onPageSelected(int position, int totalCount);
}
