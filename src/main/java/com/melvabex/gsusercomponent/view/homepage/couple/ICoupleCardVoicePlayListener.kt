package com.melvabex.gsusercomponent.view.homepage.couple

import com.melvabex.gscommoncomponent.mediaplayer.MediaManager

/**
 * CP 卡播放音频的监听
 */
interface ICoupleCardVoicePlayListener: MediaManager.MediaPlayCallback{

    /**
     * 停止播放监听
     */
    fun onStopPlay()
}
