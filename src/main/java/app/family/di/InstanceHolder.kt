/*
 * Empty internal singleton object in the family DI package; no members.
 */
package app.family.di

internal object InstanceHolder {
}
