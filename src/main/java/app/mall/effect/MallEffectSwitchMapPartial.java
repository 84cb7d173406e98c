/*
 * Maps only Loading and LoadingError of GSMallViewState.EffectState to cases 1 and 2. The slot of
 * every other constant stays 0, so a switch reading this table matches no case for it.
 */
package app.mall.effect;

import com.melvabex.gsshoppingmallcomponent.view.GSMallViewState;

/**
 * Ordinal-to-case table for switches over the loading states of {@link GSMallViewState.EffectState}.
 */
public final class MallEffectSwitchMapPartial {
    /**
     * The length follows values().length, so any constant's ordinal() indexes a valid slot.
     */
    public static final int[] $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState = new int[GSMallViewState.EffectState.values().length];

    static {
        $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState[GSMallViewState.EffectState.Loading.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsshoppingmallcomponent$view$GSMallViewState$EffectState[GSMallViewState.EffectState.LoadingError.ordinal()] = 2;
    }
}
