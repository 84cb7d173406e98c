package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
     * 我点击了他的头像Head
     * */
@Track(md_eid = "lantaren_photo_mic_click", md_etype = LogType.Click, isRealTime = true)
public class TrackLantarenPhotoMicClick implements ProguardKeep {
}
