/*
 * Declares a one-method action, fire, that takes and returns nothing.
 */
package i.d0.d.nav

interface Trigger {

    fun fire()
}
