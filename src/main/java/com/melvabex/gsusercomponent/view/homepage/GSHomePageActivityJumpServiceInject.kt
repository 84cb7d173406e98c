/*
 * Resolves a RouterNavigator through Koin from the given ComponentCallbacks each time it is
 * invoked, passing on the optional qualifier and parameters, so the lookup can be deferred until
 * first use.
 */
package com.melvabex.gsusercomponent.view.homepage

import android.content.ComponentCallbacks
import i.d0.d.nav.RouterNavigator
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class GSHomePageActivityJumpServiceInject(
    private val thisInject: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<RouterNavigator> {
    override fun invoke(): RouterNavigator {
        return thisInject.get<RouterNavigator>(qualifier, parameters)
    }
}
