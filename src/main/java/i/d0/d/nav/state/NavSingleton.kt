/*
 * Declares an empty singleton object with no state and no members.
 */
package i.d0.d.nav.state

object NavSingleton
