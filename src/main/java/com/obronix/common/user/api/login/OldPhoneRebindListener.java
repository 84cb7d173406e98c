package com.obronix.common.user.api.login;

import com.obronix.common.baselibcomponent.base.BaseDataListener;

/**
 * Gets the check of the old phone (its sequence id for binding a new one), or the error.
 */
public interface OldPhoneRebindListener extends BaseDataListener<OldPhoneRebindRespondModel> {
}
