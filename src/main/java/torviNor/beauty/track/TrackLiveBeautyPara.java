/*
 * Non-realtime click event describing beauty settings; its four string fields start empty, so an
 * unset field holds an empty string rather than null.
 */
package torviNor.beauty.track;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.model.LogType;

import track.upload.data.analytics.annotation.TrackEvent;

@TrackEvent(isRealTime = false, md_eid = "live_beauty_para", md_etype = LogType.Click,isCarryPathInfo = false)
public class TrackLiveBeautyPara implements ProguardKeep {
    public String is_new = "";
    public String para = "";//美颜参数
    public String filter = "";//滤镜
    public String beauty_gear= "";
}
