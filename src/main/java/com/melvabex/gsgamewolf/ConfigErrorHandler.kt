package com.melvabex.gsgamewolf

import android.content.Context
import app.common.ui.ToastUtils
import io.reactivex.functions.Consumer
import java.util.HashMap

/** The game's configuration could not be had: the user is told, and no game starts. */
class ConfigErrorHandler(private val context: Context, private val data: HashMap<String, String>) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        ToastUtils.toast(context.getString(R.string.game_config_failed))
    }
}
