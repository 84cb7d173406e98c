/*
 * Holds three integer content-type codes as compile-time constants.
 */
package dalmelia.messagecontent

class GsContentType {

    companion object {
        const val TYPE_21: Int = 21
        const val TYPE_22: Int = 22
        const val TYPE_101: Int = 101
    }
}
