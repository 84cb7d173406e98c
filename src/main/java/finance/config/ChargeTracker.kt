/*
 * Sends charge tracking events through QAutoTrackManager, building a new event object for each
 * agreement click or exposure.
 */
package finance.config

import com.melvabex.gscommoncomponent.track.code.TrackChargeAgreementClick
import com.melvabex.gscommoncomponent.track.code.TrackChargeExposure
import track.QAutoTrackManager

object ChargeTracker{

  fun trackAgreementClick(){
    QAutoTrackManager.sendTrackData2(TrackChargeAgreementClick())
  }

  fun trackExposure(){
    QAutoTrackManager.sendTrackData2(TrackChargeExposure())
  }
}
