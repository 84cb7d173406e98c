package com.melvabex.gscommoncomponent.service

import app.config.ApiConfig

/**
 * The app's fixed settings: addresses of its H5 pages, all under the API host.
 */
class SGConfig {

    class H5 {

        /** One page address, with a getter for callers that ask for `url`. */
        class Page(val url: String)

        /** Family pages. */
        object Family {
            fun weeklyUrl() = page("family/weekly")
            fun weeklyInfoUrl() = page("family/weekly/info")
            fun blindBoxUrl() = page("family/blindbox")
        }

        /** Setting-screen pages. */
        object Urls {
            fun feedback() = page("feedback")
            fun privacy() = page("privacy")
            fun aboutUs() = page("about")
        }

        /** Pages of the web config: cmUrl is the start page of "CM" versions. */
        object WebConfig {
            val cmUrl: String get() = page("cm")
        }

        companion object {
            private const val H5_PATH = "/h5/"

            internal fun page(path: String): String = ApiConfig.serverUrl(ApiConfig.API_BASE_URL + H5_PATH + path)

            val family = Family
            val urls = Urls
            val webConfig = WebConfig
            val familyLevel: Page get() = Page(page("family/level"))

            val userAgreementUrl: String get() = page("agreement/user")
            val privacyPolicyUrl: String get() = page("agreement/privacy")
            val childrenPolicyUrl: String get() = page("agreement/children")
            val charmLevelUrl: String get() = page("level/charm")
            val familyInfo: String get() = page("family/info")
            val familyRule: String get() = page("family/rule")

            @get:JvmName("rechargeAgreement")
            val rechargeAgreementUrl: String get() = page("agreement/recharge")

            fun userAgreementUrl() = userAgreementUrl
            fun privacyPolicyUrl() = privacyPolicyUrl
            fun childrenPolicyUrl() = childrenPolicyUrl
            fun childPrivacyPolicyUrl() = childrenPolicyUrl
            fun charmLevelUrl() = charmLevelUrl
            fun rechargeAgreementUrl() = rechargeAgreementUrl
            fun getRechargeAgreementUrl() = rechargeAgreementUrl
            fun aboutUsUrl() = urls.aboutUs()
            fun feedbackUrl() = urls.feedback()
            fun guardRankUrl() = page("guard/rank")
            fun signUrl() = page("sign")
            fun userLevelUrl() = page("level/user")

            /** The page [url] for the user [uid]: uid joins its query. */
            fun urlLocalToSub(url: String, uid: Long): String =
                url + (if (url.contains('?')) "&" else "?") + "uid=" + uid
        }
    }
}
