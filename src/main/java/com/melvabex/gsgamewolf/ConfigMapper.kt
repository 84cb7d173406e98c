package com.melvabex.gsgamewolf

import android.content.Context
import android.content.Intent
import io.reactivex.functions.Consumer
import java.util.HashMap

/**
 * The game's configuration is in: the game host (SgWolf) starts with the game's parameters
 * ([data]: user, room, game type and mode, channel) as its intent's extras.
 */
class ConfigMapper(private val data: HashMap<String, String>, private val context: Context) : Consumer<Any> {

    override fun accept(config: Any) {
        // The host is named by its class: it runs on the Cocos engine, which comes with the game's build.
        val intent = Intent().setClassName(context, "com.melvabex.gsgamewolf.SgWolf")
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
