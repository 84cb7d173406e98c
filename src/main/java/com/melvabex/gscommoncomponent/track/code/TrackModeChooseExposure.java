package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 玩法选择弹窗
 * */
@Track(md_eid = "mode_choose_exposure", md_etype = LogType.Visit, isRealTime = false)
public class TrackModeChooseExposure implements ProguardKeep {

    //弹窗曝光(计数)(md_eid=mode_choose_exposure)
}
