package com.melvabex.gs.repository

import app.family.repository.CommonRepository
import app.family.repository.FamilyService
import app.gs.core.repo.data.family.source.FamilyApi
import game.rpc.api.FamilyRepository
import app.gs.core.repo.data.game.source.GameApi
import app.game.api.GameRepository
import app.gift.repository.GiftRepository
import app.gift.repository.GiftRepository2
import app.mall.repository.MallDataSource
import app.mall.repository.MallRepository
import app.user.source.PelneFenRepository
import app.user.source.UserActionSource
import app.voice.api.GSVoiceRepository
import app.voice.api.VoiceApi
import repository.web.source.RoutingWebDataSource
import repository.web.source.WebDataSource
import i.d0.b.c.h.socket.FamilyApplySocket
import i.d0.b.c.h.socket.MainSocket
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Definitions resolve lazily, so their order in this module does not matter; FamilyApplySocket can
 * fetch MainSocket before it is declared.
 */
val GSRepositoryModule = module {

    // Same-type sources differ only by these qualifier strings, which must match the get() calls
    // exactly; a mismatch fails at resolution, not at compile time.
    factory<FamilyService>(named("common_remote")) {
        FamilyServiceCommonRemoteDefinition(this, it)
    }

    factory<FamilyService>(named("common_local")) {
        FamilyServiceCommonLocalDefinition(this, it)
    }

    // A single is built once, so any parameters passed in through it are read only on that first
    // resolution and ignored afterwards.
    single<CommonRepository> {
        CommonRepositoryDefinition(this, it)
    }

    factory<GameApi>(named("game_remote")) {
        GameApiRemoteDefinition(this, it)
    }

    factory<GameApi>(named("game_local")) {
        GameApiLocalDefinition(this, it)
    }

    single<GameRepository> {
        GameRepositoryDefinition(this, it)
    }

    factory<VoiceApi>(named("voice_remote")) {
        VoiceApiRemoteDefinition(this, it)
    }

    factory<VoiceApi>(named("voice_local")) {
        VoiceApiLocalDefinition(this, it)
    }

    single<GSVoiceRepository> {
        GSVoiceRepositoryDefinition(this, it)
    }

    factory<UserActionSource>(named("user_local")) {
        UserActionLocalDefinition(this, it)
    }

    factory<UserActionSource>(named("user_remote")) {
        UserActionRemoteDefinition(this, it)
    }

    single<PelneFenRepository> {
        PelneFenRepositoryDefinition(this, it)
    }

    factory<MallDataSource>(named("mall_local")) {
        MallDataSourceLocalDefinition(this, it)
    }

    factory<MallDataSource>(named("mall_remote")) {
        MallDataSourceRemoteDefinition(this, it)
    }

    single<MallRepository> {
        MallRepositoryDefinition(this, it)
    }

    factory<FamilyApi>(named("family_local")) {
        FamilyApiLocalDefinition(this, it)
    }

    factory<FamilyApi>(named("family_remote")) {
        FamilyApiRemoteDefinition(this, it)
    }

    // The single keeps the one MainSocket it got, while each other get<MainSocket>() builds a new
    // instance from the factory.
    single<FamilyApplySocket> {
        val dataSource = get<MainSocket>()
        FamilyApplySocket(dataSource)
    }

    factory<MainSocket> {
        MainSocketDefinition(this, it)
    }

    single<FamilyRepository> {
        // Both arguments are FamilyApi, so swapping local and remote still compiles; the order
        // must follow the constructor.
        val local: FamilyApi = get(named("family_local"))
        val remote: FamilyApi = get(named("family_remote"))
        FamilyRepository(local, remote)
    }

    factory<GiftRepository>(named("gift_local")) {
        GiftRepositoryLocalDefinition(this, it)
    }

    factory<GiftRepository>(named("gift_remote")) {
        GiftRepositoryRemoteDefinition(this, it)
    }

    single<GiftRepository2> {
        val local: GiftRepository = get(named("gift_local"))
        val remote: GiftRepository = get(named("gift_remote"))
        GiftRepository2(local, remote)
    }

    factory<WebDataSource>(named("web_local")) {
        WebDataSourceLocalDefinition(this, it)
    }

    factory<WebDataSource>(named("web_remote")) {
        WebDataSourceRemoteDefinition(this, it)
    }

    single<RoutingWebDataSource> {
        val localWebDataSource: WebDataSource = get(named("web_local"))
        val remoteWebDataSource: WebDataSource = get(named("web_remote"))
        RoutingWebDataSource(localWebDataSource, remoteWebDataSource)
    }
}

/**
 * 游戏交友网络库网络层依赖注入模块
 */
val GSApiModule: Module = module(moduleDeclaration = GSApiModuleDefinition)

/**
 * 游戏交友所有依赖注入合集
 */
val GSRepositoryModules: List<Module> = GSProcessorModule + GSRepositoryModule + GSApiModule
