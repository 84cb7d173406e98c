/*
 * Declares a listener that receives one Int value through onValue.
 */
package i.d0.d.nav

interface IntObserver {

    fun onValue(value: Int)
}
