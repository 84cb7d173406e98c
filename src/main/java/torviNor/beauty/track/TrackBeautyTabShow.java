/*
 * Non-realtime visit event for a shown beauty tab, carrying the tab type and live id as string
 * fields that start empty.
 */
package torviNor.beauty.track;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.model.LogType;

import track.upload.data.analytics.annotation.TrackEvent;

@TrackEvent(isRealTime = false, md_eid = "beauty_tab_show", md_etype = LogType.Visit,isCarryPathInfo = false)
public class TrackBeautyTabShow implements ProguardKeep {

    public String type = "";
    public String live_id= "";
}
