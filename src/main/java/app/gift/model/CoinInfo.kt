/*
 * Holds a coin kind with its current and history amounts per uid.
 */
package app.gift.model

data class CoinInfo(
    val uid: Float,
    val coinKind: String, // 金币种类
    val num: Float, //金币数量
    val historyNum: Float
)
