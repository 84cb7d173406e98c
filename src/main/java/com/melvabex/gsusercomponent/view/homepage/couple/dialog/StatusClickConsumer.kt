/*
 * Steps the dialog's record-and-playback state machine on each click event. It reads the dialog's
 * record status, then moves it one step: idle starts recording, recording becomes a saved clip, a
 * clip starts playback, and playback stops back to the clip. All state lives in the dialog, and
 * each transition that changes status ends with refreshUi.
 */
package com.melvabex.gsusercomponent.view.homepage.couple.dialog

import com.melvabex.common.util.ToastUtil
import com.melvabex.gscommoncomponent.mediaplayer.MediaManager

import io.reactivex.rxjava3.functions.Consumer

internal class StatusClickConsumer(private val dialog: GSCoupleDeclarationDialog) : Consumer<Unit> {

    // Record status: 0 idle, 1 recording, 2 recorded, 3 playing
    override fun accept(t: Unit?) {
        // A status outside 0..3 matches no branch, so the click has no effect.
        when (dialog.getRecordStatus()) {
            0 -> {
                dialog.startRecording()
            }
            1 -> {
                // A recording that is too short keeps status 1 and only shows a toast, so the user
                // must click again later.
                if (dialog.isRecordLongEnough()) {
                    dialog.setRecordStatus(2)
                    dialog.stopRecording()
                    // When the record info is null, a duration of 0 is saved.
                    dialog.saveDuration(dialog.getRecordInfo()?.duration ?: 0L)
                    dialog.getTimerDisposable().dispose()
                    dialog.refreshUi()
                } else {
                    ToastUtil.show("录制时间不能少于5s")
                }
            }
            2 -> {
                // Status becomes 3 before playback starts, so a click while the player is still
                // buffering takes the stop branch.
                dialog.setRecordStatus(3)
                dialog.showPlaying()
                dialog.refreshUi()
                // The local recording takes priority. Only when no file path is recorded does
                // playback fall back to the game info's remote url, which may itself be null.
                var path = dialog.getRecordInfo()?.filePath
                var isLocal = true
                if (path == null) {
                    isLocal = false
                    path = dialog.getCoupleGameInfo()?.url
                }
                MediaManager.play(path, isLocal, object : MediaManager.MediaPlayCallback {
                    override fun onMediaBuffering() {
                    }

                    override fun onMediaBufferFinish() {
                    }

                    override fun onMediaPlay() {
                    }

                    override fun onMediaLoop() {
                    }

                    // A natural finish and a failed playback tear down exactly like a manual stop,
                    // returning to status 2 so the clip can be replayed.
                    override fun onMediaFinish() {
                        MediaManager.release()
                        dialog.getTimerDisposable().dispose()
                        dialog.setRecordStatus(2)
                        dialog.refreshUi()
                    }

                    override fun onMediaPlayFailed() {
                        MediaManager.release()
                        dialog.getTimerDisposable().dispose()
                        dialog.setRecordStatus(2)
                        dialog.refreshUi()
                    }
                })
            }
            // A manual stop releases the player, cancels the timer and leaves the clip recorded at
            // status 2.
            3 -> {
                MediaManager.release()
                dialog.getTimerDisposable().dispose()
                dialog.setRecordStatus(2)
                dialog.refreshUi()
            }
        }
    }
}
