/*
 * Wraps one read-only Long in a class separate from other Long holders.
 */
package app.model.holder

class IdHolder(val value: Long)
