/*
 * Caps input length with each CJK ideograph counting as two units and any other char as one. Past
 * maxLength it shows tip as a toast and rejects the whole insertion.
 */
package app.ui.widget

import android.text.InputFilter
import android.text.Spanned
import app.common.ui.ToastUtils
import java.util.regex.Pattern

class ChineseLengthFilter(
    var maxLength: Int,
    private val tip: String
) : InputFilter {
    var chinesePattern: String = "[\\u4e00-\\u9fa5]"

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        // Counts the text left after replacing dstart..dend plus all of source. With maxLength 10,
        // kept "ab中" scores 4 and source "文字测" scores 6, a total of 10, which is allowed.
        val kept = dest.toString().removeRange(dstart, dend)
        val keptLength =
            kept.length + countChineseChars(kept) + (source.toString().length + countChineseChars(source.toString()))
        if (keptLength > maxLength) {
            ToastUtils.showToast(tip)
            return ""
        }
        return source
    }

    // 计算中文的长度
    private fun countChineseChars(s: String): Int {
        val pattern = Pattern.compile(chinesePattern)
        val matcher = pattern.matcher(s)
        var count = 0
        while (matcher.find()) {
            // The pattern has no groups, so groupCount is 0 and each match adds one.
            for (i in 0..matcher.groupCount()) {
                count++
            }
        }
        return count
    }
}
