/*
 * Formats counts for display: values below 1 show as 0, values below 10000 are truncated to whole
 * numbers, and larger values are divided by 10000 and shown with at most one decimal, rounded up.
 */
package app.common.ui

import java.math.RoundingMode
import java.text.DecimalFormat

object NumberFormatUtils {
    /** Callers reach the object as NumberFormatUtils.instance too. */
    val instance: NumberFormatUtils get() = this
    const val TEN_THOUSAND = 10000F
    fun formatCount(count: Float): String {
        return when {
            count < 1 -> {
                "0"
            }
            count < TEN_THOUSAND -> {
                count.toInt().toString()
            }
            else -> {
                val format = DecimalFormat.getNumberInstance();
                format.maximumFractionDigits = 1
                // CEILING rounds up, so 12341 becomes 1.2341 and shows as 1.3, not 1.2.
                format.roundingMode = RoundingMode.CEILING
                return String.format("%s万", format.format((count / TEN_THOUSAND).toBigDecimal()))
            }
        }
    }

    fun formatCountWithSuffix(count: Float, end: String): String {
        return when {
            count < 1 -> {
                "0"
            }
            count < TEN_THOUSAND -> {
                count.toInt().toString()
            }
            else -> {
                val format = DecimalFormat.getNumberInstance();
                format.maximumFractionDigits = 1
                format.roundingMode = RoundingMode.CEILING
                // Same steps as formatCount, but the caller's suffix takes the place of the fixed
                // unit.
                return String.format("%s$end", format.format((count / TEN_THOUSAND).toBigDecimal()))
            }
        }
    }
}
