package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * A button of the voice tab's create dialog, with the mode (model) and privacy (types) chosen.
 */
@Track(md_eid = "lantaren_tab_create_windows_click", md_etype = LogType.Click, isRealTime = true)
public class TrackLantarenTabCreateWindowsClick implements ProguardKeep {
    public String choose = "";
    public String model = "";
    public String types = "";
}
