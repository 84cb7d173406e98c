package com.melvabex.gs.repository

import com.melvabex.gs.repository.data.user.source.remote.PelneFenRemoteDataSource
import game.social.api.UserRelationApi
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import org.koin.core.definition.Definition

/**
 *  gs 模块内的用户远端（服务器）数据源模块
 */
val PelneFenRemoteDataSourceDefinition: Definition<PelneFenRemoteDataSource> = {
    val userRelationApi = get<UserRelationApi>()
    val accountManager = PelneFenSdk.getInstance()
    PelneFenRemoteDataSource(userRelationApi, accountManager)
}
