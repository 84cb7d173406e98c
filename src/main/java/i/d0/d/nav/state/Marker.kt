/*
 * Declares an empty interface with no members, usable only as a type tag.
 */
package i.d0.d.nav.state

interface Marker
