/*
 * Empty final class that holds no state and cannot be subclassed.
 */
package app.login.effect;

public final class PhoneLoginStateMap {
}
