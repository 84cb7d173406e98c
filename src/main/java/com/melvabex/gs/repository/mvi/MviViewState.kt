package com.melvabex.gs.repository.mvi

import i.d0.b.c.rx.MviState

/**
 * State that an MVI screen renders; the view model's reducer produces it.
 */
interface MviViewState : MviState
