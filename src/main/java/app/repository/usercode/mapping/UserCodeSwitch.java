/*
 * Keeps two label tables for the verification code enums, built once by the static block when the
 * class is first used. Each is read by indexing with the ordinal of a GetCodeState or
 * CheckCodeState value.
 */
package app.repository.usercode.mapping;

import com.melvabex.gs.repository.middleware.action.PelneFenAction;

// Maps verification code state ordinals to switch case labels.
public final class UserCodeSwitch {
    public static final int[] $SwitchMap$com$yyhd$gs$repository$middleware$action$PelneFenAction$GetCodeState = new int[PelneFenAction.GetCodeState.values().length];
    /**
     * Blank final, assigned in the static block after the GetCodeState table. Labels here start at
     * BIND = 1, so BIND reads 2 in the other table but 1 in this one; the two numberings are not
     * interchangeable.
     */
    public static final int[] $SwitchMap$com$yyhd$gs$repository$middleware$action$PelneFenAction$CheckCodeState;

    static {
        $SwitchMap$com$yyhd$gs$repository$middleware$action$PelneFenAction$GetCodeState[PelneFenAction.GetCodeState.LOGIN.ordinal()] = 1;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$PelneFenAction$GetCodeState[PelneFenAction.GetCodeState.BIND.ordinal()] = 2;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$PelneFenAction$GetCodeState[PelneFenAction.GetCodeState.BIND_NEW.ordinal()] = 3;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$PelneFenAction$GetCodeState[PelneFenAction.GetCodeState.BIND_OLD.ordinal()] = 4;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$PelneFenAction$CheckCodeState = new int[PelneFenAction.CheckCodeState.values().length];
        $SwitchMap$com$yyhd$gs$repository$middleware$action$PelneFenAction$CheckCodeState[PelneFenAction.CheckCodeState.BIND.ordinal()] = 1;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$PelneFenAction$CheckCodeState[PelneFenAction.CheckCodeState.BIND_NEW.ordinal()] = 2;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$PelneFenAction$CheckCodeState[PelneFenAction.CheckCodeState.BIND_OLD.ordinal()] = 3;
    }
}
