/*
 * An MviResult for fetching settings; Success wraps GSFamily.Setting, the settings type nested in
 * the family model.
 */
package com.melvabex.gs.repository.data.result.family

import com.melvabex.gs.repository.mvi.MviResult
import app.family.model.GSFamily

/**
 * The family settings.
 */
sealed class SettingResult : MviResult {
    object Loading : SettingResult()
    data class Success(val info: GSFamily.Setting) : SettingResult()
    data class Error(val error: Throwable) : SettingResult()
}
