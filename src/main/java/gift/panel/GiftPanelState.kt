/*
 * Mutable gift panel entry whose fields default to zero or empty strings.
 */
package gift.panel

class GiftPanelState {

    var count: Int = 0

    var name: String = ""

    var icon: String = ""

    var price: String = ""

    var desc: String = ""

}
