/*
 * Fields for lantaren_gamecard_button_click, flagged real-time. choose is free text with no fixed
 * set of values in the code, and both fields default to empty strings.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
         * 我点击了按钮
         * */
@Track(md_eid = "lantaren_gamecard_button_click", md_etype = LogType.Click, isRealTime = true)
public class TrackLantarenGamecardButtonClick implements ProguardKeep {

    public String choose = "";
    public String click_uid = ""; //我的uid
}
