/*
 * Integer constants naming gift item kinds: none, single and multiple.
 */
package gift.ui

object GiftItemType {
    const val TYPE_NONE = 0
    const val TYPE_SINGLE = 1
    const val TYPE_MULTIPLE = 2
}
