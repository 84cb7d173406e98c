/*
 * Three shared integer constants holding the values one through three.
 */
package app.common.util

object ConstantValues {

    const val TYPE_ONE = 1
    const val TYPE_TWO = 2
    const val TYPE_THREE = 3
}
