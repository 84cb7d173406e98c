/*
 * An MviResult for opening a box: Loading, Success with the GSFamilyReceiveBox, or Error.
 */
package com.melvabex.gs.repository.data.result.family

import com.melvabex.gs.repository.mvi.MviResult
import app.family.model.GSFamilyReceiveBox

/**
 * Result of opening a treasure box.
 */
sealed class RewardBoxResult : MviResult {
    object Loading : RewardBoxResult()
    /**
     * Only this case carries the reward.
     */
    data class Success(val reward: GSFamilyReceiveBox) : RewardBoxResult()
    data class Error(val error: Throwable) : RewardBoxResult()
}
