/*
 * Wraps one read-only Long value in its own class.
 */
package app.model.holder

class CounterHolder(val value: Long)
