package com.melvabex.gsusercomponent

import app.tracking.TrackReporter

/**
 * The user home page's names for its events; each is the TrackReporter event of the same click.
 */
object UserTracker {
    fun clickFamily() = TrackReporter.reportMeFamilyClick()
    fun showOtherHomePage(uid: String) = TrackReporter.reportProfileView(uid)
    fun clickSendGift(uid: String) = TrackReporter.reportProfileGiftClick(uid)
    fun clickSendMessage(uid: String) = TrackReporter.reportProfileMessageClick(uid)
    fun clickAddBuddy(uid: Long) = TrackReporter.reportProfileFollowClick(uid)
    fun sendAddBuddy(content: String, uid: String) = TrackReporter.reportProfileFollowSendClick(content, uid)
}
