/*
 * Does the same conversion as CertifiedUserMapper, but first copies the certified birthday into
 * the cached user profile and saves the user model.
 */
package app.gs.mapping

import com.melvabex.gs.repository.data.common.SGCertificationUserInfo
import com.melvabex.gs.repository.source.api.SGCertificationUserResponse
import app.user.UserManager
import io.reactivex.functions.Function

class CertifiedUserUpdater : Function<SGCertificationUserResponse, SGCertificationUserInfo> {
    override fun apply(it: SGCertificationUserResponse):
        SGCertificationUserInfo {
        // All of this is skipped when no user info is cached, and the model is saved even if its
        // profile is null; the result is returned either way.
        UserManager.getInstance().userInfo?.also { infoBrief ->

            infoBrief.profile?.also { profile ->
                profile.certified_birthday = it.certified_birthday
            }

            UserManager.getInstance().saveUserModel(infoBrief, null)
        }
        return SGCertificationUserInfo(it.masked_name, it.masked_id_card)
    }
}
