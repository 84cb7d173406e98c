/*
 * Registers the Koin bindings for the repository layer. Most feature areas get two factory
 * bindings of one source type, qualified as local and remote, plus an unqualified singleton
 * repository. Most bindings hand the Koin scope and parameters to a Definition function. The
 * family and gift repositories are instead built inline from their two named sources. Two socket
 * bindings stand apart from the local/remote pairs.
 */
package com.melvabex.gs.repository

import app.family.repository.CommonRepository
import app.family.repository.FamilyService
import com.app.gs.repository.data.family.source.GSFamilyDataSource as FamilyApi
import com.app.gs.repository.data.family.source.GSFamilyRepository as FamilyRepository
import app.game.api.GameApi
import app.game.api.GameRepository
import app.gift.repository.GiftRepository
import app.gift.repository.GiftRepository2
import app.mall.repository.MallDataSource
import app.mall.repository.MallRepository
import app.user.source.PelneFenRepository
import app.user.source.PelneFenDataSource as UserActionSource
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
 * Definitions resolve lazily, so their order in this module does not matter.
 */
val GSRepositoryModule = module {

    // factory builds a new instance on every resolution. The qualifier matters because Koin keys a
    // binding by type plus qualifier, so without it the two FamilyService bindings would share one
    // key.
    factory<FamilyService>(named("common_remote")) {
        // `this` is the resolving Scope and `it` the ParametersHolder given to get, so the
        // definition can resolve its own dependencies and read caller parameters.
        CommonRemoteDataSourceDefinition(this, it)
    }

    factory<FamilyService>(named("common_local")) {
        CommonLocalDataSourceDefinition(this, it)
    }

    // single creates one shared instance on first request and reuses it afterwards; being
    // unqualified, callers get it by type alone.
    single<CommonRepository> {
        CommonRepositoryDefinition(this, it)
    }

    factory<GameApi>(named("game_remote")) {
        GameRemoteDataSourceDefinition(this, it)
    }

    factory<GameApi>(named("game_local")) {
        GameLocalDataSourceDefinition(this, it)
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
        PelneFenLocalDataSourceDefinition(this, it)
    }

    factory<UserActionSource>(named("user_remote")) {
        PelneFenRemoteDataSourceDefinition(this, it)
    }

    single<PelneFenRepository> {
        PelneFenRepositoryDefinition(this, it)
    }

    factory<MallDataSource>(named("mall_local")) {
        StubMallDataSourceDefinition(this, it)
    }

    factory<MallDataSource>(named("mall_remote")) {
        MallRemoteDataSourceDefinition(this, it)
    }

    single<MallRepository> {
        MallRepositoryDefinition(this, it)
    }

    factory<FamilyApi>(named("family_local")) {
        FamilyLocalDataSourceDefinition(this, it)
    }

    factory<FamilyApi>(named("family_remote")) {
        FamilyRemoteDataSourceDefinition(this, it)
    }

    single<FamilyApplySocket> {
        FamilyApplySocketDefinition(this, it)
    }

    // Unlike the shared FamilyApplySocket above, each MainSocket request yields a fresh object.
    factory<MainSocket> {
        MainSocketDefinition(this, it)
    }

    single<FamilyRepository> {
        // The qualifier strings must match the family_local and family_remote names exactly; a
        // mismatch surfaces only when this singleton is first resolved.
        val local: FamilyApi = get(named("family_local"))
        val remote: FamilyApi = get(named("family_remote"))
        // The unqualified get() resolves the third constructor argument by its parameter type
        // across all loaded modules.
        FamilyRepository(local, remote, get())
    }

    factory<GiftRepository>(named("gift_local")) {
        GiftLocalDataSourceDefinition(this, it)
    }

    factory<GiftRepository>(named("gift_remote")) {
        GiftRemoteDataSourceDefinition(this, it)
    }

    single<GiftRepository2> {
        // Local is passed first and remote second; swapping the qualifiers would swap their roles
        // inside GiftRepository2.
        val local: GiftRepository = get(named("gift_local"))
        val remote: GiftRepository = get(named("gift_remote"))
        GiftRepository2(local, remote)
    }

    factory<WebDataSource>(named("web_local")) {
        WebLocalDataSourceDefinition(this, it)
    }

    factory<WebDataSource>(named("web_remote")) {
        WebRemoteDataSourceDefinition(this, it)
    }

    // Bound only as RoutingWebDataSource, so an unqualified request for WebDataSource does not
    // reach this singleton.
    single<RoutingWebDataSource> {
        WebRepositoryDefinition(this, it)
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

/**
 * All the repository modules, as SGApplication's startKoin takes them.
 */
@JvmName("gsRepositoryModules")
fun getGSRepositoryModules(): List<Module> = GSRepositoryModules
