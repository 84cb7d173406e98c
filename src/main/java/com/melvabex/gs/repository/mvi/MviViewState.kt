package com.melvabex.gs.repository.mvi


/**
 * State that an MVI screen renders; the view model's reducer produces it.
 */
interface MviViewState : MviState
