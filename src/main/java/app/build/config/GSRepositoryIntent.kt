/*
 * Declares the repository intents; GameListIntent carries an integer source.
 */
package app.build.config

import com.melvabex.gs.repository.mvi.MviIntent

/**
 * <p>仓库的意图.
 *
 */
sealed class GSRepositoryIntent : MviIntent {

    data class GameListIntent(val source: Int) : GSRepositoryIntent()
}
