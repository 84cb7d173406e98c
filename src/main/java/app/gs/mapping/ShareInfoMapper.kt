/*
 * Combines the platform from the constructor's request with the fields of a GSShareData response
 * into GSShareInfo. Null strings become empty, and share_type is passed through as is.
 */
package app.gs.mapping

import com.melvabex.gs.repository.data.common.GSShareInfo
import com.melvabex.gs.repository.source.api.GSShareData
import app.gift.action.FamilyRequests
import io.reactivex.functions.Function

class ShareInfoMapper(
    private val request: FamilyRequests.GetShareInfo
) : Function<GSShareData, GSShareInfo> {
    override fun apply(it: GSShareData): GSShareInfo {
        return GSShareInfo(
            request.platform(),
            it.title ?: "",
            it.desc ?: "",
            it.url ?: "",
            it.image ?: "",
            it.thumbnail ?: "",
            it.share_type,
            it.open_id ?: ""
        )
    }
}
