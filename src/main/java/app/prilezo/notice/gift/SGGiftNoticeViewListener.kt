/*
 * Callbacks from a gift notice view: show completion with a result code, and button clicks
 * carrying a scheme.
 */
package app.prilezo.notice.gift

interface SGGiftNoticeViewListener {
    fun onShowComplete(result: Int)

    fun onBtnClick(schema: String)
}
