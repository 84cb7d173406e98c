/*
 * Registers one Koin singleton definition for each of eleven types by applying a definition object
 * to the given module. Since it is a Function1<Module, Unit>, it can be handed to code that
 * configures a module.
 */
package com.melvabex.gs.repository

import com.melvabex.gs.repository.mvi.SchedulerProvider
import game.social.api.FamilyApi
import game.social.api.GameHallApi
import game.social.api.GameFleetApi
import game.social.api.GameMiscApi
import game.social.api.GenericApi
import game.social.api.GiftApi
import game.social.api.MallApi
import game.social.api.UserRelationApi
import org.koin.core.module.Module
import com.melvabex.gs.repository.source.api.GSMallApi
import retrofit2.Retrofit

object GSApiModuleDefinition : Function1<Module, Unit> {

    override fun invoke(module: Module) {
        module.apply {
            // Koin builds a single when it is first requested, not in the order listed, so a
            // definition may get a type registered further down, such as Retrofit.
            single<SchedulerProvider>(definition = SchedulerProviderDefinition)
            single<Retrofit>(definition = RetrofitDefinition)
            single<GameHallApi>(definition = GameApiDefinition)
            single<UserRelationApi>(definition = UserApiDefinition)
            single<FamilyApi>(definition = FamilyApiDefinition)
            single<GameMiscApi>(definition = CommonApiDefinition)
            single<GiftApi>(definition = GiftApiDefinition)
            single<GenericApi>(definition = WebApiDefinition)
            single<MallApi>(definition = MallApiFactory)
            single<GSMallApi>(definition = MallApiDefinition)
            single<GameFleetApi>(definition = VoiceApiDefinition)
        }
    }
}
