/*
 * Describes the giftsend_description_view event as a real-time visit; it declares no fields, so it
 * carries nothing beyond its annotation.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "giftsend_description_view", md_etype = LogType.Visit, isRealTime = true)
public class TrackGiftsendDescriptionView implements ProguardKeep {

}
