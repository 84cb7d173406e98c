/*
 * Plays a raw sound resource through one lazily created MediaPlayer and tracks whether playback
 * was paused. start creates the player if none exists, onPause and onRestart pause and resume it,
 * and onStop releases it so that the next start builds a fresh one. By default onStop also runs
 * when playback completes.
 */
package app.media2

import android.content.Context
import android.media.MediaPlayer

import androidx.annotation.RawRes

class GsSoundPlayer {

        private var mediaPlayer: MediaPlayer? = null
        private var isPause = false
        /**
         * A listener passed to setDefaultListener replaces this one and is attached on the next
         * start, so onStop then runs on completion only if that listener calls it.
         */
        private var defaultListener = MediaPlayer.OnCompletionListener { onStop() }

        fun start(context: Context, @RawRes rawId: Int) {
            if (mediaPlayer == null) {
                // rawId is read only here, so while a player exists a different rawId is ignored.
                mediaPlayer = MediaPlayer.create(context, rawId)
            }
            mediaPlayer?.apply {
                setOnCompletionListener(defaultListener)
                if (!isPlaying) {
                    isPause = false
                    start()
                }
            }
        }

        fun onRestart() {
            mediaPlayer?.apply {
                if (isPause) start()
            }
        }

        fun onStop(){
            mediaPlayer?.apply {
                isPause = true
                release()
                mediaPlayer = null
            }
        }

        fun setDefaultListener(listener: MediaPlayer.OnCompletionListener){
            this.defaultListener = listener
        }

        fun onPause() {
            mediaPlayer?.apply {
                if (isPlaying){
                    isPause = true
                    pause()
                }
            }
        }
    }
