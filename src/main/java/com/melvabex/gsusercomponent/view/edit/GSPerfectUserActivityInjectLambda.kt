/*
 * Resolves a RouterNavigator lazily: each invoke asks the Koin container reachable from the given
 * ComponentCallbacks for one, passing the stored qualifier and parameters through unchanged.
 */
package com.melvabex.gsusercomponent.view.edit

import android.content.ComponentCallbacks

import i.d0.d.nav.RouterNavigator

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class GSPerfectUserActivityInjectLambda(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<RouterNavigator> {

    override fun invoke(): RouterNavigator {
        return callbacks.getKoin().get<RouterNavigator>(qualifier, parameters)
    }

}
