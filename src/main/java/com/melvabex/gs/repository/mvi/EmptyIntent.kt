/*
 * A singleton intent for places that need an MviIntent carrying no data.
 */
package com.melvabex.gs.repository.mvi

object EmptyIntent : MviIntent
