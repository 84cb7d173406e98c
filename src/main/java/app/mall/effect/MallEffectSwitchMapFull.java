/*
 * Maps seven GSMallViewState.EffectState constants to the case numbers 1 to 7 for a switch that
 * reads table[state.ordinal()]. The loading, buying and dress states take 1 to 6, and Send takes
 * 7. Constants left unassigned read 0.
 */
package app.mall.effect;

import com.melvabex.gsshoppingmallcomponent.view.GSMallViewState;

/**
 * Ordinal-to-case table for switches over {@link GSMallViewState.EffectState}, including Send.
 */
public final class MallEffectSwitchMapFull {
    /**
     * The length follows values().length, so ordinal() of any constant is always in bounds.
     */
    public static final int[] $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState = new int[GSMallViewState.EffectState.values().length];

    static {
        $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState[GSMallViewState.EffectState.Loading.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState[GSMallViewState.EffectState.LoadingError.ordinal()] = 2;
        $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState[GSMallViewState.EffectState.ShowLoading.ordinal()] = 3;
        $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState[GSMallViewState.EffectState.ShowLoadingError.ordinal()] = 4;
        $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState[GSMallViewState.EffectState.BuyGoods.ordinal()] = 5;
        $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState[GSMallViewState.EffectState.Dress.ordinal()] = 6;
        // Send gets its own case 7, so a switch over this table can tell Send apart from the six
        // states above: the slot at Send.ordinal() holds 7.
        $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState[GSMallViewState.EffectState.Send.ordinal()] = 7;
    }
}
