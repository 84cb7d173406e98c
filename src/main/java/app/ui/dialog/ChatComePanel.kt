/*
 * Contract for a panel fed ChatComeParams updates, which can also be cancelled and reset.
 */
package app.ui.dialog

import com.melvabex.gscommoncomponent.routerparam.ChatComeParams

interface ChatComePanel {

    /**
     * 取消
     */
    fun cancel()

    /**
     * 重置
     */
    fun reset()

    /**
     * 更新数据来递
     */
    fun show3(params: ChatComeParams)
}
