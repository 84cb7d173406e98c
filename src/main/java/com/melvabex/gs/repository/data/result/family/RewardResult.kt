/*
 * Matches RewardBoxResult's shape for task rewards: Loading, Success with a GSFamilyReceive, or
 * Error with the cause.
 */
package com.melvabex.gs.repository.data.result.family

import com.melvabex.gs.repository.mvi.MviResult
import app.family.model.GSFamilyReceive

/**
 * Result of taking a task reward.
 */
sealed class RewardResult : MviResult {
    object Loading : RewardResult()
    data class Success(val reward: GSFamilyReceive) : RewardResult()
    data class Error(val error: Throwable) : RewardResult()
}
