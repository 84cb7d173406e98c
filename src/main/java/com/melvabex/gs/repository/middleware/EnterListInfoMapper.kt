package com.melvabex.gs.repository.middleware

import app.game.model.GameEnter
import app.game.model.GameEvent
import io.reactivex.functions.Function

/**
 * The hall's entry check as the games tab shows it: the entries on top, then the banner and the
 * four shortcuts that are set. The entry check carries no strategy or location fields.
 */
object EnterListInfoMapper : Function<GameEnter, GameEvent.ListInfo> {
    override fun apply(it: GameEnter): GameEvent.ListInfo {
        return GameEvent.ListInfo(
            onlineUserCount = null, zodiac = null, location = null, sex = null,
            youlikeType = null, feedStrategyType = null, realNumSwitch = null, matchStrategyType = null,
            beginnerGuide = null,
            topEnter = it.enterList,
            topEvents = listOfNotNull(it.banner, it.kingKong1, it.kingKong2, it.kingKong3, it.kingKong4)
        )
    }
}
