/*
 * Declares a source that exposes an Int status as observable LiveData.
 */
package i.d0.d.nav

import androidx.lifecycle.LiveData

interface LiveIntSource {
    fun getLiveStatus(): LiveData<Int>
}
