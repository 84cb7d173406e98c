/*
 * Two ordinal-to-case tables for GSCertificationViewState.EffectState, both filled in one static
 * block. Each serves its own switch and covers only the states that switch names.
 */
package certification.mapping;

import com.melvabex.gs.certification.view.GSCertificationViewState;

public final class EffectStateSwitchMaps {
  /**
   * Only ShowLoading is set here, so every other state reads 0 and reaches the default branch.
   */
  public static final int[] $SwitchMap$com$yyhd$gs$certification$view$GSCertificationViewState$EffectState = new int[GSCertificationViewState.EffectState.values().length];
  public static final int[] $SwitchMap$com$yyhd$gs$certification$view$GSCertificationViewState$EffectState$;

  static {
    $SwitchMap$com$yyhd$gs$certification$view$GSCertificationViewState$EffectState[GSCertificationViewState.EffectState.ShowLoading.ordinal()] = 1;
    // This table is a blank final, so it is created here, once, before it is filled. Its third
    // case is CertificationUserIdentity, not CertificationUserInfo.
    $SwitchMap$com$yyhd$gs$certification$view$GSCertificationViewState$EffectState$ = new int[GSCertificationViewState.EffectState.values().length];
    $SwitchMap$com$yyhd$gs$certification$view$GSCertificationViewState$EffectState$[GSCertificationViewState.EffectState.ShowLoading.ordinal()] = 1;
    $SwitchMap$com$yyhd$gs$certification$view$GSCertificationViewState$EffectState$[GSCertificationViewState.EffectState.ShowLoadingError.ordinal()] = 2;
    $SwitchMap$com$yyhd$gs$certification$view$GSCertificationViewState$EffectState$[GSCertificationViewState.EffectState.CertificationUserIdentity.ordinal()] = 3;
  }
}
