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

    // The couple request page's names: a request tapped (reported with the one who sent it), the
    // buddy request and its greeting, the chat opened.
    fun coupleRequestClick(uid: Long, target: Long, source: String) = TrackReporter.reportShowRequestClick(target)
    fun addBuddyClick(uid: Long) = clickAddBuddy(uid)
    fun addBuddySend(content: String, uid: String) = sendAddBuddy(content, uid)
    fun goChatClick(uid: String) = clickSendMessage(uid)
}
