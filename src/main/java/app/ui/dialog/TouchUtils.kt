/*
 * Finds which views lie under a touch point, using screen coordinates. getTouchedViews walks down
 * from a root, asking findTouchedChild at each level for the topmost visible child containing the
 * point, and collects that chain. isPointInside does the bounds test. The root itself is never
 * part of the result.
 */
package app.ui.dialog

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * 触摸事件工具类
 */
object TouchUtils {

    /**
     * 逐层查找触摸点下的可见子视图
     * @param motionEvent 触摸事件
     * @param viewGroup 要查找的根视图
     * @return 触摸范围内的所有 View
     */
    fun getTouchedViews(motionEvent: MotionEvent, viewGroup: ViewGroup): List<View>{
        var targetView : View? = viewGroup
        val touchViewList = mutableListOf<View>()
        // Ends once the current view is not a ViewGroup, or when no child matches and targetView
        // becomes null. A miss at the first level returns an empty list.
        while (targetView is ViewGroup){
            targetView = findTouchedChild(targetView, motionEvent)
            if(targetView != null){
                touchViewList.add(targetView)
            }
        }

        return touchViewList
    }


    fun findTouchedChild(viewGroup: ViewGroup, motionEvent: MotionEvent): View? {
        // 从最上层的子视图开始查找
        for (index in viewGroup.childCount - 1 downTo 0) {
            val child = viewGroup.getChildAt(index)
            // Raw coordinates are used because isPointInside compares them with
            // getLocationOnScreen, which is also in screen space.
            if (child.visibility == View.VISIBLE && isPointInside(child, motionEvent.rawX.toInt(), motionEvent.rawY.toInt())) {
                return child
            }
        }

        return null
    }


    fun isPointInside(view: View?, rawX: Int, rawY: Int): Boolean {
        view ?: return false
        // 获取视图在屏幕中的位置
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight

        // All four edges count as inside. A view at screen left 100 with a measured width of 50
        // matches any rawX from 100 to 150.
        return top <= rawY && bottom >= rawY && left <= rawX && right >= rawX
    }
}
