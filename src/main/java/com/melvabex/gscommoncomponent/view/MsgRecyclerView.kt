package com.melvabex.gscommoncomponent.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * The message list of a chat: a RecyclerView that also hands each touch on it to a callback
 * (a chat screen closes its keyboard or panels with it).
 */
open class MsgRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var touchCallback: ((MotionEvent) -> Unit)? = null

    fun setTouchCallback(callback: ((MotionEvent) -> Unit)?) {
        touchCallback = callback
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        touchCallback?.invoke(e)
        return super.onTouchEvent(e)
    }
}
