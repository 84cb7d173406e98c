/*
 * A ConstraintLayout that inflates its pendant layout into itself and can add, on demand, one
 * game-choosing image in the parent's top-end corner, passing its clicks to a caller's listener.
 */
package com.melvabex.gsvoiceroomcomponent.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.user.rx.RxView
import com.melvabex.gsvoiceroomcomponent.R

class RoomPendantView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    var gameChooseView: ImageView? = null

    init {
        inflate(context, R.layout.voice_room_pendant_view, this)
    }


    fun setupChooseGameEntrance(listener: View.OnClickListener) {
        // This null check makes later calls do nothing, so only the first call creates and adds
        // the view, and any listener passed after that is ignored.
        if (gameChooseView == null) {
            gameChooseView = ImageView(context)
            val params = ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // pin the entrance to the parent's edges
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            gameChooseView!!.id = R.id.room_pendant_choose_game
            gameChooseView!!.setBackgroundResource(R.drawable.voice_room_choose_game)

            // Each click emitted by RxView.clicks calls the listener with the image view as its
            // source.
            RxView.clicks(gameChooseView).subscribe {
                listener.onClick(gameChooseView)
            }
            addView(gameChooseView, params)
        }
    }

}
