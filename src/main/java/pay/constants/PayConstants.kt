package pay.constants

/**
 * 充值常量
 */
object PayConstants {

    /**
     * 充值页面key
     */
    const val PAY_PAGE_KEY = "SG_FINANCE_PAYPAGE"

    /**
     * 充值key
     */
    const val PAY_KEY = "SG_FINANCE_PAY"

    /**
     * 订单状态key
     */
    const val ORDER_STATUS_KEY = "SG_FINANCE_ORDER_STATUS"
}
