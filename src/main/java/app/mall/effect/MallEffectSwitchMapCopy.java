/*
 * Holds a table from GSMallViewState.EffectState ordinals to case numbers. Loading, LoadingError,
 * ShowLoading, ShowLoadingError, BuyGoods and Dress get 1 through 6, and the static block fills
 * them once, when the class is first used.
 */
package app.mall.effect;

import com.melvabex.gsshoppingmallcomponent.view.GSMallViewState;

/**
 * Ordinal-to-case table for switches over {@link GSMallViewState.EffectState}.
 */
public final class MallEffectSwitchMapCopy {
    /**
     * There is one slot per enum constant, and any constant not assigned below reads 0, so it
     * matches none of the cases 1 to 6.
     */
    public static final int[] $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState = new int[GSMallViewState.EffectState.values().length];

    static {
        // Entries are keyed by ordinal(), so each number stays tied to its constant whatever that
        // constant's position in the enum.
        $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState[GSMallViewState.EffectState.Loading.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState[GSMallViewState.EffectState.LoadingError.ordinal()] = 2;
        $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState[GSMallViewState.EffectState.ShowLoading.ordinal()] = 3;
        $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState[GSMallViewState.EffectState.ShowLoadingError.ordinal()] = 4;
        $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState[GSMallViewState.EffectState.BuyGoods.ordinal()] = 5;
        $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState[GSMallViewState.EffectState.Dress.ordinal()] = 6;
    }
}
