/*
 * Finds the first and last visible adapter positions as a two-element array for linear, grid and
 * staggered layout managers. Staggered grids report one position per span, so those arrays are
 * merged into one range.
 */
package app.game.type

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class LayoutPositionHelper {
    companion object {
        /**
         * Overloads are chosen by the argument's static type, and GridLayoutManager is also a
         * LinearLayoutManager.
         */
        fun getVisiblePositions(manager: LinearLayoutManager): IntArray {
            return intArrayOf(manager.findFirstVisibleItemPosition(),manager.findLastVisibleItemPosition())
        }

        fun getVisiblePositions(manager: GridLayoutManager): IntArray {
            return intArrayOf(manager.findFirstVisibleItemPosition(),manager.findLastVisibleItemPosition())
        }

        fun getVisiblePositions(manager: StaggeredGridLayoutManager): IntArray {
            // Arrays are sized to spanCount so the manager can fill one slot per span.
            val startPos = IntArray(manager.spanCount)
            val endPos = IntArray(manager.spanCount)
            manager.findFirstVisibleItemPositions(startPos)
            manager.findLastVisibleItemPositions(endPos)
            return mergePositions(startPos,endPos)
        }

        /**
         * Takes the smallest start and the largest end; for example, start [4, 2] and end [7, 9]
         * give [2, 9]. Both arrays need at least one element, since index 0 is read first.
         */
        fun mergePositions(startPos:IntArray, endPos:IntArray):IntArray{
            var firstVisibleItemPosition = startPos[0]
            for (i in 1 until startPos.size) {
                if (firstVisibleItemPosition > startPos[i]) {
                    firstVisibleItemPosition = startPos[i]
                }
            }
            var lastVisibleItemPosition = endPos[0]
            for (i in 1 until endPos.size) {
                if (lastVisibleItemPosition < endPos[i]) {
                    lastVisibleItemPosition = endPos[i]
                }
            }
            return intArrayOf(firstVisibleItemPosition,lastVisibleItemPosition)
        }

    }
}
