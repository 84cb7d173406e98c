/*
 * Maps each GSCertificationViewState.EffectState ordinal to a small case number so a switch can
 * dispatch on a plain int: ShowLoading 1, ShowLoadingError 2, CertificationUserInfo 3.
 */
package certification.mapping;

import com.melvabex.gs.certification.view.GSCertificationViewState;

public final class EffectStateSwitchMap {
  /**
   * The array is sized from values().length, so every ordinal is in range, and any state not set
   * below reads 0 and goes to a switch's default branch.
   */
  public static final int[] $SwitchMap$com$yyhd$gs$certification$view$GSCertificationViewState$EffectState = new int[GSCertificationViewState.EffectState.values().length];

  static {
    $SwitchMap$com$yyhd$gs$certification$view$GSCertificationViewState$EffectState[GSCertificationViewState.EffectState.ShowLoading.ordinal()] = 1;
    $SwitchMap$com$yyhd$gs$certification$view$GSCertificationViewState$EffectState[GSCertificationViewState.EffectState.ShowLoadingError.ordinal()] = 2;
    $SwitchMap$com$yyhd$gs$certification$view$GSCertificationViewState$EffectState[GSCertificationViewState.EffectState.CertificationUserInfo.ordinal()] = 3;
  }
}
