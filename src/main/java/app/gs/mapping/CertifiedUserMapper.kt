/*
 * Converts a certification-user response into SGCertificationUserInfo; only the masked name and
 * masked ID card are carried over.
 */
package app.gs.mapping

import com.melvabex.gs.repository.data.common.SGCertificationUserInfo
import com.melvabex.gs.repository.source.api.SGCertificationUserResponse
import io.reactivex.functions.Function

class CertifiedUserMapper : Function<SGCertificationUserResponse, SGCertificationUserInfo> {
    override fun apply(it: SGCertificationUserResponse): SGCertificationUserInfo {

        return SGCertificationUserInfo(it.masked_name, it.masked_id_card)
    }
}
