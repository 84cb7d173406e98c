package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * Click on a wish-well activity of the mall; click_path as in the other mall events.
 */
@Track(md_eid = "wishpool_click", md_etype = LogType.Click, isRealTime = true)
public class TrackWishpoolClick implements ProguardKeep {

    public String click_path = "";

    public String pool_name = "";

    public String pos = "";
}
