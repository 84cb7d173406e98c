package com.melvabex.gs.repository.data.voice

import com.obronix.common.livesdkcomponent.entity.CloseLiveEntity
import com.obronix.common.livesdkcomponent.entity.PrepareLiveEntity

/**
 * The live SDK's answers as the voice rooms read them.
 */
object GSVoiceSDK {

    /** A prepared voice live: its live_id is the new room's number. */
    class PrepareLiveResultCallBack : PrepareLiveEntity()

    /** A closed voice live. */
    class CloseLiveResultCallBack : CloseLiveEntity()
}
