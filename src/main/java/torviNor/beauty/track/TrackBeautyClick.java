/*
 * Non-realtime click event for the beauty panel; its public string fields start empty and form the
 * payload that AdvancedTab fills before handing it to a listener.
 */
package torviNor.beauty.track;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.model.LogType;

import track.upload.data.analytics.annotation.TrackEvent;

@TrackEvent(isRealTime = false, md_eid = "beauty_click", md_etype = LogType.Click,isCarryPathInfo = false)
public class TrackBeautyClick implements ProguardKeep {

    public String type = "";
    //直播状态(直播中，直播前)
    public String living = "";
    public String live_id= "";
    /**
     * AdvancedTab stores a JSON string here shaped
     * {"newbeauty":{"select":name,"para":[{"name":...,"value":...}]}}.
     */
    public String para = "";


}
