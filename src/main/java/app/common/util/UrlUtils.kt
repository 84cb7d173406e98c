/*
 * Tags a URL with a family_id query parameter, checks for web schemes, and builds a fixed
 * app-scheme game URI.
 */
package app.common.util

import android.net.Uri

object UrlUtils {
    fun appendFamilyId(url: String, familyId: Long): String {
        var callBackUrl = url
        // Any "?" is taken to mean a query already exists, so "a?b=1" becomes "a?b=1&family_id=5",
        // while "a" becomes "a?family_id=5".
        if (callBackUrl.contains("?")) {
            callBackUrl = callBackUrl + "&family_id=" + familyId
        } else {
            callBackUrl = callBackUrl + "?family_id=" + familyId
        }
        return callBackUrl
    }

    fun isHttpUrl(uri: Uri?): Boolean {
        // A null uri or a uri without a scheme gives a null scheme, which matches neither string
        // and returns false.
        val scheme = uri?.scheme
        return "http".equals(scheme, ignoreCase = true) || "https".equals(scheme, ignoreCase = true)
    }

    fun buildWolfGameUri(roomId: String): Uri {
        return Uri
            .parse("sg://m.app.example/wolf/game")
            .buildUpon()
            .appendQueryParameter("type", "3")
            .appendQueryParameter("m_roomId", roomId)
            .appendQueryParameter("g_type", "2001")
            .appendQueryParameter("m_roomType", "1")
            .build()
    }
}
