package com.melvabex.gs.repository

import com.melvabex.gs.repository.data.mall.source.local.GSMallLocalDataSource
import com.melvabex.sdk.user.PelneFenSdk
import org.koin.core.definition.Definition

/**
 *  GSMallLocalDataSource 商城本地数据源
 */
val StubMallDataSourceDefinition: Definition<GSMallLocalDataSource> = {
    GSMallLocalDataSource(PelneFenSdk.getInstance())
}
