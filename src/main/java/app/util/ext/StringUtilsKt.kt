/*
 * Null-safe String helpers: callbacks that run only for non-blank or non-empty text, plus GBK
 * byte-length measuring and truncation.
 */
package app.util.ext

import java.nio.charset.Charset

fun String?.ifNotBlank(action: (String) -> Unit) {
    if(this.isNullOrBlank()) return
    action(this)
}

fun String?.ifNotEmpty(action: (String) -> Unit) {
    if(this.isNullOrEmpty()) return
    action(this)
}

fun String?.gbkLength(): Int {
    if(this.isNullOrEmpty()) return 0
    return this.toByteArray(Charset.forName("GBK")).size
}

fun String?.isNotEmpty() = !this.isNullOrEmpty()


/**
 * 截取一个字符串的前maxCount个字节，注意中文算两个字节
 * @param srcStr String 要截取的字符串
 * @param maxCount int 截取的最大长度（比如要截取15个字节，这个值就应该传进去15）
 * @return String 返回截取的字符串
 */
fun truncateToGbkLength(srcStr: String, maxCount: Int): String {
    var result = srcStr
    // Removes one char per pass and re-encodes each time until it fits; "ab中" with maxCount 3
    // gives "ab", and maxCount 0 gives "".
    while (result.gbkLength() > maxCount) {
        result = result.substring(0, result.length - 1)
    }
    return result
}
