/*
 * Builds GiftRepository2 by resolving its local and remote sources from Koin under the gift_local
 * and gift_remote qualifiers; a missing definition for either makes resolution throw.
 */
package com.melvabex.gs.repository

import app.gift.repository.GiftRepository2
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object GiftRepository2Definition : Function2<Scope, DefinitionParameters, GiftRepository2> {

    override fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): GiftRepository2 {
        return GiftRepository2(
            local = scope.get(named("gift_local")),
            remote = scope.get(named("gift_remote"))
        )
    }
}
