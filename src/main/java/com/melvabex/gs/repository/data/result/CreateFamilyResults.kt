package com.melvabex.gs.repository.data.result

import i.d0.b.c.rx.MviResult

/**
 * Results of the create-family screen.
 */
sealed class CreateFamilyResults : MviResult {

    /** [data] is the id of the new family. */
    sealed class CreateFamilyResult : CreateFamilyResults() {
        object Loading : CreateFamilyResult()
        data class Success(val data: Long) : CreateFamilyResult()
        data class Failure(val error: Throwable) : CreateFamilyResult()
    }

    sealed class CreateFamilyCheckResult : CreateFamilyResults() {
        object Loading : CreateFamilyCheckResult()
        object Success : CreateFamilyCheckResult()
        data class Failure(val error: Throwable) : CreateFamilyCheckResult()
    }
}
