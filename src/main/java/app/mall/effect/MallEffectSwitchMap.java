/*
 * Builds a lookup table that turns each GSMallViewState.EffectState constant into a small case
 * number, so a switch can branch on table[state.ordinal()]. The static block gives Loading through
 * Dress the numbers 1 to 6 in the order they are assigned. Every other constant keeps the int
 * default 0, which matches none of those cases.
 */
package app.mall.effect;

import com.melvabex.gsshoppingmallcomponent.view.GSMallViewState;

/**
 * Ordinal-to-case table for switches over {@link GSMallViewState.EffectState}.
 */
public final class MallEffectSwitchMap {
    /**
     * The array is sized from values().length when the class is first used, so every ordinal has a
     * slot.
     */
    public static final int[] $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState = new int[GSMallViewState.EffectState.values().length];

    static {
        $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState[GSMallViewState.EffectState.Loading.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState[GSMallViewState.EffectState.LoadingError.ordinal()] = 2;
        $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState[GSMallViewState.EffectState.ShowLoading.ordinal()] = 3;
        $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState[GSMallViewState.EffectState.ShowLoadingError.ordinal()] = 4;
        $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState[GSMallViewState.EffectState.BuyGoods.ordinal()] = 5;
        $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState[GSMallViewState.EffectState.Dress.ordinal()] = 6;
    }
}
