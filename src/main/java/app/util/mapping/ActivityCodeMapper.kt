/*
 * Maps a class-name string to a fixed page code through one lookup table; names are matched
 * exactly and case-sensitively, and any name absent from the table yields "000".
 */
package app.util.mapping

/**
 * Activity类名转页面Code
 */
object ActivityCodeMapper {

    val instance: ActivityCodeMapper get() = this

    /** 获取页面Code */
    fun codeFor(clazzName: String): String {
        // Several names share one code: both web view fragments give H51, and three activities
        // give path_filter, so the code alone cannot tell them apart. A name with a package
        // prefix, such as a full Class.name, never matches any key and falls through to the
        // default.
        return when(clazzName){
            "GSMainActivity" -> "path_filter"
            "WebViewFragment",
            "SGWebViewFragment" -> "H51"

            "GSHomePageActivity" -> "ZL1"
            "GSApplicationFragment" -> "JZ5"
            "MsgCenterFragment" -> "MS1"
            "PelneFenFragment" -> "ME1"

            "GSSettingFragment" -> "JZ4"
            "PelneFenManagerFragment" -> "JZ3"
            "GSFamilyTaskFragment" -> "JZ2"
            "GSFamilyInfoZTFragment" -> "JZ1"

            "GSFamilyRecommendTabActivity" -> "path_filter"
            "GSFamilyManagerActivity" -> "path_filter"

            "ContactActivity" -> "TX1"
            "SingleChatFragment" -> "SL1"
            "GroupChatFragment" -> "QL1"
            "RechargeActivity" -> "QB1"
            "GSSettingActivity" -> "SZ1"
            "GSGuardActivity" -> "SH1"
            "PelneFenBagActivity" -> "BG1"
            "PelneFenPageRecordActivity" -> "ZJ1"
            "TormeRelFragment" -> "SY1"
            "TormeRelSearchRoomActivity" -> "SS1"

            "GSVoiceFragment" -> "YY1"
            "GSLantaRenActivity" -> "YY2"
            "GSRoomWolfHomePageActivity" -> "GL1"
            "TormeRelTaskActivity" -> "RW1"

            "GSWolfHomePageActivity" -> "GL3"
            "GSUndercoverHomePageActivity" -> "GL4"
            "GSTanAnMasterHomePageActivity" -> "GL2"
            "GSCoupleActivity" -> "CP1"
            "SgWolf" -> "YX1"
            "GSShoppingMallActivity" -> "SM1"
            else -> "000"
        }
    }
}
