/*
 * Adds a press-scale effect to any View. A touch listener shrinks the view to scale on ACTION_DOWN
 * and animates it back to 1 on ACTION_UP or ACTION_CANCEL, each over duration ms.
 */
package app.ui.effect

import android.view.MotionEvent
import android.view.View

/**
 * 为 View 添加点击缩放效果
 * @param scale 缩放比例，默认 0.95f（缩小 5%）
 * @param duration 动画时长，默认 100ms
 */
fun View.addClickScale(scale: Float = 0.95f, duration: Long = 100) {
    // A View holds only one touch listener, so this replaces any listener already set on it.
    setOnTouchListener(object : View.OnTouchListener {
        // With the default arguments, pressing shrinks the view to 95% in 100 ms and releasing
        // restores it in 100 ms, while the view's own onTouchEvent still handles clicks.
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    //按下时缩放
                    animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .setDuration(duration)
                        .start()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    //抬起或取消时恢复
                    animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(duration)
                        .start()
                }
            }

            //允许后续点击事件继续传递
            return this@addClickScale.onTouchEvent(event)
        }
    })
}
