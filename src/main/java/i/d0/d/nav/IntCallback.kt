/*
 * Declares a callback that receives one Int through onValue.
 */
package i.d0.d.nav

interface IntCallback {

    fun onValue(value: Int)
}
