/*
 * Builds the common remote data source inside the Koin container. GsResPaths is initialised with
 * the app context first, and its two paths are then read. Both directories are created if they are
 * not there. The socket and game API come from the container, while the account manager is the SDK
 * singleton. Three private SharedPreferences files are opened, and all of these, plus the app
 * assets, go into GSCommonRemoteDataSource.
 */
package com.melvabex.gs.repository

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import app.repository.command.GsResPaths
import com.melvabex.gs.repository.data.common.source.remote.GSCommonRemoteDataSource
import game.social.api.GameMiscApi
import i.d0.b.c.h.socket.MainSocket
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

/**
 *  通用远端（服务器）数据源模块
 */
val CommonRemoteDataSourceDefinition: Definition<GSCommonRemoteDataSource> = {
    GsResPaths.init(androidContext())

    val h5StorageFile = File(GsResPaths.resFilePath)

    val h5WebZipFile = File(GsResPaths.webZipFilePath)

    val mainSocket = get<MainSocket>()

    val accountManager = PelneFenSdk.getInstance()

    val gameMiscApi = get<GameMiscApi>()

    val gson = Gson()

    if (!h5StorageFile.exists()) {

        // File.mkdir creates only the last path segment, not missing parent folders. The result is
        // not checked, so construction continues either way.
        h5StorageFile.mkdir()

    }

    if (!h5WebZipFile.exists()) {

        // The zip directory is handled the same way as the storage directory above, with a
        // single-level mkdir.
        h5WebZipFile.mkdir()

    }

    val h5ResIndexShf: SharedPreferences = androidContext().getSharedPreferences("sg_web_h5_storage", Context.MODE_PRIVATE)

    val resIndexShf: SharedPreferences = androidContext().getSharedPreferences("sg_res_storage", Context.MODE_PRIVATE)

    val moreJumpSharedPreference = androidContext().getSharedPreferences("shared_common_pop_window", Context.MODE_PRIVATE)

    GSCommonRemoteDataSource(
            mainSocket = mainSocket,
            accountManager = accountManager,
            gameMiscApi = gameMiscApi,
            gson = gson,
            h5StorageFile = h5StorageFile,
            h5WebZipFile = h5WebZipFile,
            h5ResIndexShf = h5ResIndexShf,
            resIndexShf = resIndexShf,
            moreJumpSharedPreference = moreJumpSharedPreference,
            assets = androidContext().assets)
}
