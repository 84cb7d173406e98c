package com.melvabex.gs.repository

import i.d0.b.c.rx.SchedulerProvider
import game.social.api.FamilyApi
import game.social.api.GameHallApi
import game.social.api.GameFleetApi
import game.social.api.GameMiscApi
import game.social.api.GenericApi
import game.social.api.GiftApi
import game.social.api.MallApi
import game.social.api.UserRelationApi
import org.koin.core.module.Module
import r.s_2

/**
 * Applied to a Koin Module to register each API type as a single. A single is built on first
 * lookup and then reused, so listing order need not follow dependencies.
 */
object GSApiModuleDefinition : Function1<Module, Unit> {

    override fun invoke(module: Module) {
        module.apply {
            single<SchedulerProvider>(definition = SchedulerProviderFactory)
            // Registered under the type s_2 as it stands; lookups must ask for s_2 to get this
            // instance.
            single<s_2>(definition = UserSdkFactory)
            single<GameHallApi>(definition = GameHallApiFactory)
            single<UserRelationApi>(definition = UserRelationApiFactory)
            single<FamilyApi>(definition = FamilyApiFactory)
            single<GameMiscApi>(definition = GameMiscApiFactory)
            single<GiftApi>(definition = GiftApiFactory)
            single<GenericApi>(definition = GenericApiFactory)
            single<MallApi>(definition = MallApiFactory)
            single<GameFleetApi>(definition = GameFleetApiFactory)
        }
    }
}
