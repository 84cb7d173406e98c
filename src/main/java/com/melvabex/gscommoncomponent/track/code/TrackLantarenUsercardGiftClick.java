/*
 * A bean TrackManager.track can send for a user-card gift tap.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * The gift button of a user card.
 */
@Track(md_eid = "lantaren_usercard_gift_click", md_etype = LogType.Click, isRealTime = true)
public class TrackLantarenUsercardGiftClick implements ProguardKeep {
    /**
     * Uid of the user whose card was tapped, as a String.
     */
    public String clicked_uid = "";
}
