package com.melvabex.gs.repository

import app.mall.repository.stub.StubMallDataSource as GSMallLocalDataSource
import app.user.UserManager as PelneFenSdk
import org.koin.core.definition.Definition

/**
 *  GSMallLocalDataSource 商城本地数据源
 */
val StubMallDataSourceDefinition: Definition<GSMallLocalDataSource> = {
    GSMallLocalDataSource(PelneFenSdk.getInstance())
}
