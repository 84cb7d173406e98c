/*
 * Null-tolerant list helpers: an emptiness check and splitting a list into consecutive chunks.
 */
package app.common.util

object ListUtils {

    /** Whether the list is null or holds nothing. */
    @JvmStatic
    fun isEmpty(list: Collection<*>?): Boolean = list == null || list.isEmpty()
    /**
     * Returns chunks of step items, with the last chunk holding the remainder; for example, 7
     * items with step 3 give [0,3), [3,6), [6,7). A list no longer than step is returned as its
     * only chunk.
     */
    fun <T> partition(originList: List<T>?, step: Int): List<List<T>> {
        val resultLists = ArrayList<List<T>>()
        if (originList == null || originList.isEmpty() || step <= 0) {
            return resultLists
        }
        if (originList.size <= step) {
            resultLists.add(originList)
            return resultLists
        }
        var splitSize = 0
        if (originList.size % step == 0) {
            splitSize = originList.size / step
        } else {
            splitSize = originList.size / step + 1
        }

        for (i in 0 until splitSize) {
            val subList = if (i < splitSize - 1) {
                originList.subList(i * step, (i + 1) * step)
            } else {
                originList.subList(i * step, originList.size)
            }
            resultLists.add(subList)
        }

        return resultLists
    }
}
