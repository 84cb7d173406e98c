/*
 * Picks the SGChannel from the configured channel code; the incoming event object is not read.
 */
package app.gs.mapping

import com.obronix.common.channelconfig.api.ChannelConfigService
import com.melvabex.gs.repository.data.common.SGChannel
import app.gift.action.FamilyRequests
import app.service.ServiceLocator
import io.reactivex.functions.Function

/**
 * @Description channel
 */
class ChannelMapper : Function<FamilyRequests.GsEventChannel, SGChannel> {
    override fun apply(it: FamilyRequests.GsEventChannel): SGChannel {
        // A missing service or null code falls back to an empty string and so to DEFAULT; only
        // this one exact code gives HW.
        return when (ServiceLocator.getInstance().getService(ChannelConfigService::class.java)?.channelCode ?: "") {
            "TG84900" -> SGChannel.HW
            else -> SGChannel.DEFAULT
        }
    }
}
