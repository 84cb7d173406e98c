package com.melvabex.gs.repository.data.common

import com.melvabex.gs.repository.source.api.SGFamilyPlusTapsExpendConfig
import com.melvabex.gs.repository.source.api.SGHallPopWindowItemModel

/** The user's real-name certification, masked. */
data class SGCertificationUserInfo(val maskedName: String?, val maskedIdCard: String?) {
    /** The screens show the masked values under these names. */
    val name: String get() = maskedName ?: ""
    val identity: String get() = maskedIdCard ?: ""
}

/** The store channel the app was installed from. */
enum class SGChannel { HW, DEFAULT }

/** The hall's pop windows to show. */
data class SGCheckHallPopWindowModel(val list: List<SGHallPopWindowItemModel>?)

/** Where the app goes after the launcher screen. */
enum class SGCheckSessionJump { LOGIN, MAIN }

/** Whether the other user follows the current one. */
data class SGIsFollowMe(val followMe: Boolean)

/** The tab to show on the main screen. */
data class SGTabModel(val tab: Int)

/** Family settings of the server: what creating a family costs ([Expend]). */
data class SGFamilyConfig(val expend: Expend) {

    /** Price of a new family: [cur_price] now, [origin_price] before the [discount] text. */
    data class Expend(val cur_price: Int, val origin_price: Int, val discount: String)
}

/** What a family donation may be: the [Expend.Official] note and the preset amounts ([Expend.Taps]). */
data class SGFamilyDonateConfig(val expend: Expend) {

    data class Expend(val Official: String, val Taps: List<SGFamilyPlusTapsExpendConfig>)
}

class SGFamilyPlugConfig

/** [elder] 1: a family's chief and deputies may name elders. */
data class SGFamilySetLevelConfig(val elder: Int = 0)

/** The server's state for the app: [onoff] 1 open, 0 closed (service stopped), with its notice [info]. */
data class SGGameStateConfig(val onoff: Int = 1, val info: String = "")
