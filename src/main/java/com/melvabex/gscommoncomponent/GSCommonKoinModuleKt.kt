/*
 * Registers shared dependencies in Koin, where one SGCommonServiceImpl singleton backs two
 * interfaces and Marker comes from an externally provided Retrofit.
 */
package com.melvabex.gscommoncomponent

import com.melvabex.gscommoncomponent.service.impl.SGCommonServiceImpl
import i.d0.d.nav.IntObserver
import i.d0.d.nav.LiveIntSource
import i.d0.d.nav.RouterNavigator
import i.d0.d.nav.impl.RouterNavigatorImpl
import i.d0.d.nav.state.Marker
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

val GSCommonModule: Module = module {
    // Needs a Retrofit definition from another loaded module, or resolving Marker fails.
    single<Marker> { get<Retrofit>().create(Marker::class.java) }

    single { SGCommonServiceImpl() }
    single { game.rpc.api.FamilyRepository() }
    // These factories hand out the single SGCommonServiceImpl instance, so IntObserver and
    // LiveIntSource users share its state.
    factory<IntObserver> { get<SGCommonServiceImpl>() }
    factory<LiveIntSource> { get<SGCommonServiceImpl>() }

    single<RouterNavigator> { RouterNavigatorImpl() }
}

/**
 * The common module as SGApplication's startKoin takes it.
 */
@JvmName("gsCommonModule")
fun getGSCommonModule(): Module = GSCommonModule
