package com.melvabex.gsgamewolf

import android.content.Context
import io.reactivex.functions.Consumer
import java.util.HashMap

/**
 * The game's configuration is in: the game host (SgWolf) starts with the game's parameters
 * ([data]: user, room, game type and mode, channel), which the game reads back as getGameParams.
 */
class ConfigMapper(private val data: HashMap<String, String>, private val context: Context) : Consumer<Any> {

    override fun accept(config: Any) {
        SgWolf.startWolfGame(context, data)
    }
}
