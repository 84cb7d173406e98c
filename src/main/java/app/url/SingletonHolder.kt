/*
 * Declares an empty singleton object with no members.
 */
package app.url

object SingletonHolder
