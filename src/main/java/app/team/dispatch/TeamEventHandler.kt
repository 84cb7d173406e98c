/*
 * Declares the contract for a team-message handler: a connect and disconnect pair, plus a register
 * and unregister pair for each of nine listener types. The nine cover team updates, team close,
 * game start, team records, system, gift, prop, push and history messages. Each listener class
 * passed here carries a @MsgHandler annotation that pairs an entity class with a topic string. The
 * system and push listeners both declare the topic "cr.pub".
 */
package app.team.dispatch

import app.team.message.FleetCloseListener
import app.team.message.FleetRecordListener
import app.team.message.FleetUpdateListener
import app.team.message.GameStartListener
import app.team.message.GiftMessageListener
import app.team.message.HistoryMessageListener
import app.team.message.PropMessageListener
import app.team.message.PubMessageListener
import app.team.message.SystemMessageListener

/**
 * 战队消息处理具体handler
 */
interface TeamEventHandler {

    //连接
    fun connect()

    //中断连接
    fun disconnect()

    /**
     * 战队更新
     */
    fun registerFleetUpdateListener(listener: FleetUpdateListener)

    /**
     * Each unregister method takes the same listener type as the register method above it. How a
     * listener is matched for removal is left to the implementation.
     */
    fun unregisterFleetUpdateListener(listener: FleetUpdateListener)
    /**
     * 战队结束
     */
    fun registerFleetCloseListener(listener: FleetCloseListener)

    fun unregisterFleetCloseListener(listener: FleetCloseListener)

    /**
     * 游戏开始
     */
    fun registerGameStartListener(listener: GameStartListener)

    fun unregisterGameStartListener(listener: GameStartListener)

    /**
     * 战队记录
     */
    fun registerFleetRecordListener(listener: FleetRecordListener)

    fun unregisterFleetRecordListener(listener: FleetRecordListener)
    /**
     * 系统消息
     */
    fun registerSystemListener(listener: SystemMessageListener)

    fun unregisterSystemListener(listener: SystemMessageListener)

    /**
     * 直播间礼物
     */
    fun registerGiftListener(listener: GiftMessageListener)

    fun unregisterGiftListener(listener: GiftMessageListener)

    /**
     * 直播间道具
     */
    fun registerPropListener(listener: PropMessageListener)

    fun unregisterPropListener(listener: PropMessageListener)

    /**
     * 直播间推送消息
     */
    fun registerPubListener(listener: PubMessageListener)

    fun unregisterPubListener(listener: PubMessageListener)

    /**
     * 直播间历史消息
     */
    fun registerHistoryListener(listener: HistoryMessageListener)

    fun unregisterHistoryListener(listener: HistoryMessageListener)
}
