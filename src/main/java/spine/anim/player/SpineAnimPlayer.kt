/*
 * Contract for playing a SpineAnimRequest, setting a ProgressListener, and a release step.
 */
package spine.anim.player

import app.gift.listener.ProgressListener
import app.gift.params.SpineAnimRequest

interface SpineAnimPlayer {

    fun play(request: SpineAnimRequest)

    fun release()

    fun setSpineGiftListener(listener: ProgressListener)


}
