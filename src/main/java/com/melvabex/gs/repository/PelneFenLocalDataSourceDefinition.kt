package com.melvabex.gs.repository

import app.user.source.local.PelneFenLocalDataSource
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import org.koin.core.definition.Definition

/**
 *  gs 模块内的用户本地（缓存）数据源模块
 */
val PelneFenLocalDataSourceDefinition: Definition<PelneFenLocalDataSource> = {
    val accountManager = PelneFenSdk.getInstance()
    PelneFenLocalDataSource(accountManager)
}
