package app.util.ext

/**
 * list is null or is empty
 */
fun <T> Collection<T>?.isNullOrEmpty() = this == null || this.isEmpty()


/**
 * list is not null and is empty
 */
fun <T> List<T>?.ifEmpty(action: (List<T>) -> Unit) {
    // A null list skips the action; only a non-null empty list runs it.
    if(this != null && this.isEmpty()) action(this)
}

fun <T> List<T>?.ifNotEmpty(action: (List<T>) -> Unit) {
    if(!this.isNullOrEmpty()) action(this!!)
}


/**
 * 如果索引越界，添加到末尾。
 */
fun <T> MutableList<T>.insertClamped(index: Int, element: T) {
    val size = this.size
    // Negative or past-end indexes append. With size 3, index 5 lands at 3.
    if(index < 0 || size <= index) {
        this.add(element)
    } else {
        this.add(index, element)
    }
}
