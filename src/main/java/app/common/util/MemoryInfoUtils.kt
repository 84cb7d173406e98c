/*
 * Reads the device's total RAM from ActivityManager.MemoryInfo and converts it from bytes to
 * binary gigabytes.
 */
package app.common.util

import android.app.ActivityManager
import android.content.Context
import app.base.AppContext
import java.math.BigDecimal

class MemoryInfoUtils {
    companion object {
        const val BYTES_PER_GIB = 1024 * 1024 * 1024

        /**
         * 总的内存
         */
        val totalMemory: Long
            get() {
                val manager = AppContext.get().getSystemService(
                    Context.ACTIVITY_SERVICE
                ) as ActivityManager
                val info = ActivityManager.MemoryInfo()
                manager.getMemoryInfo(info)
                return info.totalMem
            }

        /**
         * 总的内存
         */
        val totalMemoryGb: Double
            get() = bytesToGigabytes(totalMemory)

        /**
         * byte 转化为 Gb
         */
        fun bytesToGigabytes(bytes: Long): Double {
            // Dividing by 2^30 always ends in a finite decimal, so divide needs no rounding mode
            // and returns the exact quotient; for example, 3221225472 bytes gives 3.0 and
            // 1610612736 gives 1.5.
            val gib = BigDecimal(bytes).setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            )
            return gib.divide(
                BigDecimal(BYTES_PER_GIB)
            ).toDouble()
        }
    }
}
