package app.gift.action

import i.d0.b.c.rx.MviAction

/**
 * Requests shared by several screens (guides, family counts); the processor answers each with its
 * own result.
 */
sealed class FamilyRequests : MviAction {

    /** Reads whether the guide of [guideType] was shown. */
    data class GuideDataAction(val guideType: String) : FamilyRequests()

    /** Switches the guide of [guideType] on (1) or off (0). */
    data class GuideSwitchAction(val guideType: String, val value: Int) : FamilyRequests()

    /** Marks the follow guide of [guideType] as shown (1) or not (0). */
    data class GuideFollowAction(val guideType: String, val value: Int) : FamilyRequests()

    /** Counts the family groups of [groupId]. */
    data class GetFamilyCount(val groupId: Long) : FamilyRequests()

    /** Reads the family settings (create price, donate taps). */
    object GetFamilyConfig : FamilyRequests()

    /** Reads how many elders a family may have. */
    object GetSetLevelConfig : FamilyRequests()

    /** Clears what an earlier request left behind. */
    object CLEAR : FamilyRequests()
}
