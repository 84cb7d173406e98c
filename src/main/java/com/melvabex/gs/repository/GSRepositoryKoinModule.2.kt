package com.melvabex.gs.repository

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * 游戏交友网络库网络层依赖注入模块
 */
val GSApiModule: Module = module(moduleDeclaration = gsApiModuleDefinition)

/**
 * 游戏交友网络库仓库层依赖注入模块
 */
val GSRepositoryModule: Module = module(moduleDeclaration = gsRepositoryModuleDefinition)

/**
 * 游戏交友网络库processors 依赖注入
 */
val GSProcessorModule: Module = module(moduleDeclaration = gsProcessorModuleDefinition)


/**
 * 游戏交友所有依赖注入合集
 */
val GSRepositoryModules: List<Module> = GSProcessorModule + GSRepositoryModule + GSApiModule
