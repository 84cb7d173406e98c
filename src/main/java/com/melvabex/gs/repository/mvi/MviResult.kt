/*
 * Marker type for the results that a reducer folds into the current state.
 */
package com.melvabex.gs.repository.mvi

interface MviResult
