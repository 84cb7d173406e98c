package com.melvabex.sggamecomponent.utils.view.dialogfragment.sggame.preference

/** The game preference dialog's view model, under the name the dialog uses. */
typealias SGGamePreferenceViewModel = app.ui.preference.SGGamePreferenceViewModel
