/*
 * Marker type bounding the state types used by presenters and view bindings.
 */
package com.melvabex.gs.repository.mvi

interface MviState
