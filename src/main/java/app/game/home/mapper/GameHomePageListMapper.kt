/*
 * Unwraps a home-page list response and passes on only its data payload, which may be null;
 * nothing else of the wrapper is kept.
 */
package app.game.home.mapper

import com.melvabex.gs.repository.source.api.RepGameHomePageList
import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import io.reactivex.functions.Function

internal object GameHomePageListMapper : Function<GSBaseResponse<RepGameHomePageList>, RepGameHomePageList?> {

    override fun apply(it: GSBaseResponse<RepGameHomePageList>): RepGameHomePageList? {
        return it.data
    }
}
