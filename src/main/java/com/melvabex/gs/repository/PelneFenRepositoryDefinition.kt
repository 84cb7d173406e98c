package com.melvabex.gs.repository

import app.user.source.PelneFenRepository
import app.user.source.PelneFenDataSource as UserActionSource
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

/**
 *  用户数据仓库
 */
val PelneFenRepositoryDefinition: Definition<PelneFenRepository> = {
    val accountManager = PelneFenSdk.getInstance()
    val userActionLocalDataSource = get<UserActionSource>(named("user_local"))
    val userActionRemoteDataSource = get<UserActionSource>(named("user_remote"))
    PelneFenRepository(
            userSDK = accountManager,
            local = userActionLocalDataSource,
            remote = userActionRemoteDataSource)
}
